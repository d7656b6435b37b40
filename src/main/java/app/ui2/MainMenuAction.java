package app.ui2;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.TextView;

import java.time.LocalDate;

import app.ui.TaskRunner;
import app.ui.ViewBuilders;

import ma.evvavo.MainActivity;
import ma.evvavo.OrphelinsActivity;
import ma.evvavo.ReleveActivity;
import ma.evvavo.ScanActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 closes the screen, 1 opens settings, 2 runs a task on today's ledger, 3 picks a date, 4
 * starts a vrac scan, 5 opens the statement, and any other kind opens the orphans.
 */
public final class MainMenuAction implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainMenuAction(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                SheetDialog overlay = new SheetDialog(activity, false);
                overlay.addMessage("Réglages");
                MainActivity.addToggleRow(overlay, activity, "gaucher", false, "Mode gaucher", "Exact à gauche, Modifier à droite");
                MainActivity.addToggleRow(overlay, activity, "bip", true, "Bip à chaque ticket", "Coupé quand le téléphone est en silencieux");
                MainActivity.addToggleRow(overlay, activity, "volume", false, "Touche volume bas = Exact", "Pendant le scan, la touche volume bas valide le ticket");
                DismissDialogAction dismissDialogAction = new DismissDialogAction(overlay, 1);
                TextView closeButton = ViewBuilders.createDefaultKeyButton(activity, "Fermer", MatchKind.CONTOUR, dismissDialogAction, 4);
                overlay.footer.addView(closeButton);
                overlay.show();
                break;
            }
            case 2: {
                Ledger ledger = PharmacieStore.currentSource;
                // Nothing is started while no ledger is loaded.
                if (ledger != null) {
                    // Today is read at tap time, not when the action is built.
                    String ledgerToday = LocalDate.now().toString();
                    TaskRunner.run(activity, new ActionRunnable(activity, ledgerToday, ledger));
                }
                return Unit.INSTANCE;
            }
            case 3: {
                LocalDate today = LocalDate.now();
                JourneyDateListener listener = new JourneyDateListener(activity);
                int year = today.getYear();
                // DatePickerDialog months start at 0, so the month value is lowered by one: March
                // (3) is passed as 2.
                int month = today.getMonthValue() - 1;
                int dayOfMonth = today.getDayOfMonth();
                DatePickerDialog picker = new DatePickerDialog(activity, listener, year, month, dayOfMonth);
                // The maximum is the current instant, so future days cannot be picked.
                picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                picker.show();
                break;
            }
            case 4: {
                Intent scanIntent = new Intent(activity, ScanActivity.class).putExtra("vrac", true);
                activity.startActivity(scanIntent);
                break;
            }
            case 5: {
                Intent releveIntent = new Intent(activity, ReleveActivity.class).putExtra("position", (String) null);
                activity.startActivity(releveIntent);
                break;
            }
            default: {
                activity.startActivity(new Intent(activity, OrphelinsActivity.class));
            }
        }
        return Unit.INSTANCE;
    }
}
