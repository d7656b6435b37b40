/*
 * Bundles several actions of the day activity into one callback, chosen by an action code and run
 * when invoke is called. Each branch updates fields on the activity and refreshes it, finishes it,
 * opens the scanning screen or starts a file picker. invoke always returns Unit.
 */
package app.ui2;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;

import ma.evvavo.JourneeActivity;
import ma.evvavo.ScanActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class JourneeAction2 implements Function0 {
    public final int action;
    public final JourneeActivity activity;

    public JourneeAction2(JourneeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        switch (action) {
            case 0:
                {
                    // Selects tab 2, marks a scroll as pending and moves the list to position 0
                    // before refreshContent rebuilds it.
                    activity.selectedOnglet = 2;
                    activity.pendingScroll = true;
                    RecyclerView view = activity.rv;
                    view.scrollToPosition(0);
                    activity.refreshContent();
                    break;
                }
            case 1:
                activity.finish();
                break;
            case 2:
                activity.expandedVerses = true;
                activity.refreshContent();
                break;
            case 3:
                {
                    String date = activity.selectedDate;
                    if (date == null) {
                        // With no selected date, the scan opens for today's date in yyyy-MM-dd
                        // form.
                        date = LocalDate.now().toString();
                    }
                    // page is true here, while ScanLauncher always passes false for the same
                    // screen.
                    Intent intent = new Intent(activity, ScanActivity.class).putExtra("date", date).putExtra("page", true);
                    activity.startActivity(intent);
                    break;
                }
            default:
                // Any code other than 0 to 3 opens the picker, limited to PDF files and any image
                // type.
                activity.launcher.launch(new String[]{"application/pdf", "image/*"});
                break;
        }
        return Unit.INSTANCE;
    }
}
