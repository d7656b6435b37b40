package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.ui2.PaymentStatus;
import app.ui2.ShiftSettings;
import app.ui2.TicketStatus;
import kotlin.jvm.functions.Function0;

public abstract class TaskRunner {
    /**
     * Runs the action for the current shift: when shifts are set and none is chosen yet, the shift
     * is asked first and kept, then the action runs.
     */
    public static void run(Activity activity, Function0 action) {
        ArrayList shifts = ShiftSettings.loadShifts(activity);
        if (shifts.isEmpty() || ShiftSettings.currentShift != null) {
            action.invoke();
            return;
        }
        String[] names = (String[]) shifts.toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setTitle("Quel shift ?")
                .setItems(names, (dialog, which) -> {
                    ShiftSettings.saveCurrentShift(activity, names[which]);
                    action.invoke();
                })
                .setNegativeButton("Annuler", null)
                .show();
    }

    /** A date or label placed inside a sentence: "Lundi 3 mars" becomes "lundi 3 mars". */
    public static String format(String text) {
        return text.isEmpty() ? text : text.substring(0, 1).toLowerCase(Locale.FRANCE) + text.substring(1);
    }

    /** The stamp of a day's payment status; an empty day has none. */
    public static TextView createPaymentBadge(Context context, PaymentStatus status, long missing, boolean stamp) {
        switch (status) {
            case TOUT_VERSE:
                return ViewBuildersKt.createTagView(context, "Tout versé", TicketStatus.VERSE, stamp);
            case MANQUE:
                return ViewBuildersKt.createTagView(context, "Manque", TicketStatus.NON_VERSE, stamp);
            case EN_ATTENTE:
                return ViewBuildersKt.createTagView(context, "En attente", TicketStatus.ATTENTE, stamp);
            case A_VERIFIER:
                return ViewBuildersKt.createTagView(context, "À vérifier", TicketStatus.ECART, stamp);
            default:
                return null;
        }
    }
}
