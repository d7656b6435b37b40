/*
 * Deletes one day from the ledger in two steps, and the constructor picks the step. The
 * JourneeActivity-first constructor (kind 0) asks for confirmation, and the Ledger-first
 * constructor (kind 1) does the deletion. The confirm dialog is handed a new kind 1 action that
 * holds the same activity, ledger and day. Both steps return Unit so they fit Kotlin's Function0.
 */
package app.ui2;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.TreeMap;

import app.sequence.Wrapper;
import app.ui.TaskRunner;
import app.ui.ViewBuilders;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ma.evvavo.JourneeActivity;
import kotlin.collections.CollectionsKt;

public final class JourneeAction implements Function0 {
    public final int kind;
    public final JourneeActivity activity;
    public final Ledger store;
    public final Prescription journee;

    public JourneeAction(JourneeActivity journeeActivity, Ledger ledger, Prescription journee) {
        kind = 0;
        this.activity = journeeActivity;
        this.store = ledger;
        this.journee = journee;
    }

    public JourneeAction(Ledger ledger, Prescription journee, JourneeActivity journeeActivity) {
        kind = 1;
        this.store = ledger;
        this.journee = journee;
        this.activity = journeeActivity;
    }

    @Override
    public final Object invoke() {
        Prescription prescription = journee;
        switch (kind) {
            case 0:
                int size = prescription.items.size();
                // The word is made plural by count: 1 gives "1 ticket", 3 gives "3 tickets", and 0
                // gives "0 ticket".
                String tickets = size + " ticket" + (size > 1 ? "s" : "");
                ViewBuilders.showConfirmDialog(activity, "Supprimer cette journée ?",
                        "Les " + tickets + " du " + TaskRunner.format(DateFormats.formatFrenchDate(prescription.date)) + ", leurs photos et son rapport seront supprimés. Le relevé n’est pas touché.",
                        new JourneeAction(store, prescription, activity));
                return Unit.INSTANCE;
            default:
                String date = prescription.date;
                LocalDateTime time = LocalDateTime.now();
                Ledger ledger = store;
                TreeMap journeesByDate = ledger.days;
                Wrapper removal;
                // If the date is no longer in days, removal stays null. sync is still called with
                // it, and the activity still closes.
                if (journeesByDate.get(date) == null) {
                    removal = null;
                } else {
                    // collectDayCaches runs before the entry is removed, so the snapshot given to
                    // buildReport is taken while the day is still in days. dirty then marks the
                    // ledger as changed.
                    HashMap snapshot = ledger.collectDayCaches();
                    Prescription removed = (Prescription) journeesByDate.remove(date);
                    ledger.dirty = true;
                    removal = new Wrapper(CollectionsKt.toList(removed.items), Ledger.buildReport(ledger, snapshot, time));
                }
                PharmacieStore.sync(removal);
                activity.finish();
                return Unit.INSTANCE;
        }
    }
}
