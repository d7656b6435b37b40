/*
 * Toggles one of two visibility filters on the orphans screen and redraws it. Kind 0 flips
 * showPending and any other kind flips showRecovered. Each call inverts its own flag and then
 * rebuilds the list from the same ledger.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ma.evvavo.OrphelinsActivity;

public final class OrphelinToggle implements Function0 {
    public final int kind;
    public final OrphelinsActivity activity;
    public final Ledger store;

    public OrphelinToggle(OrphelinsActivity orphelinsActivity, Ledger ledger, int kind) {
        this.kind = kind;
        this.activity = orphelinsActivity;
        this.store = ledger;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                activity.showPending = !activity.showPending;
                activity.populateList(store);
                return Unit.INSTANCE;
            default:
                activity.showRecovered = !activity.showRecovered;
                activity.populateList(store);
                return Unit.INSTANCE;
        }
    }
}
