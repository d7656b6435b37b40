package app.ui2;

import android.content.Context;

import java.time.LocalDate;

import app.ui.JourneyIntentFactory;

import ma.evvavo.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens the day screen for the picked date. The date is passed to the intent factory as LocalDate
 * text in year-month-day form.
 */
public final class DateReleaseAction implements Function0 {
    public final MainActivity activity;
    public final int year;
    public final int month;
    public final int dayOfMonth;

    public DateReleaseAction(MainActivity activity, int year, int month, int dayOfMonth) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    @Override
    public final Object invoke() {
        // Le mois fourni par le DatePicker commence à 0.
        String date = LocalDate.of(this.year, this.month + 1, this.dayOfMonth).toString();
        activity.startActivity(JourneyIntentFactory.createJourneyIntent(0, activity, date));
        return Unit.INSTANCE;
    }
}
