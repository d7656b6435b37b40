/*
 * Opens the scanning screen for a date, with page set to false. In mode 0 it first checks for a
 * current shift. If there is none, it hands a mode-1 copy of itself to TaskRunner. Mode 1, like
 * any value other than 0, starts the screen directly.
 */
package app.ui2;

import android.content.Intent;

import app.ui.TaskRunner;

import ma.evvavo.JourneeActivity;
import ma.evvavo.ScanActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScanLauncher implements Function0 {
    public final int mode;
    public final JourneeActivity activity;
    public final String date;

    public ScanLauncher(JourneeActivity activity, String date, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.date = date;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        String date = this.date;
        switch (mode) {
            case 0:
                {
                    if (ShiftSettings.currentShift == null) {
                        // The mode-1 run skips this check, so the screen opens on that run even if
                        // currentShift is still null.
                        TaskRunner.run(activity, new ScanLauncher(activity, date, 1));
                    } else {
                        Intent intent = new Intent(activity, ScanActivity.class).putExtra("date", date).putExtra("page", false);
                        activity.startActivity(intent);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Intent intent = new Intent(activity, ScanActivity.class).putExtra("date", date).putExtra("page", false);
                    activity.startActivity(intent);
                    return Unit.INSTANCE;
                }
        }
    }
}
