/*
 * Passes the date picker's callback on to DateReleaseAction. Each picked date is passed on at
 * once, with the month kept zero-based as DatePicker gives it.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import ma.evvavo.MainActivity;

/** "Autre date": the picked day opens. */
public final class JourneyDateListener implements DatePickerDialog.OnDateSetListener {
    public final MainActivity activity;

    public JourneyDateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        new DateReleaseAction(activity, year, month, dayOfMonth).invoke();
    }
}
