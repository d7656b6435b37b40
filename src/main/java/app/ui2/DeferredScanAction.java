/*
 * Deferred callback that opens a ticket on the scan screen, but only for a positive ticket id with
 * the save flag set; otherwise it returns Unit and does nothing.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ma.evvavo.ScanActivity;

public final class DeferredScanAction implements Function0 {
    public final long ticketId;
    public final boolean save;

    public DeferredScanAction(long ticketId, boolean check, ScanActivity host) {
        this.ticketId = ticketId;
        this.save = check;
        this.activity = host;
    }

    @Override
    public Object invoke() {
        if (ticketId > 0L && save) {
            String template = activity.cardDigits;
            // The stored card digits are passed along only when they are exactly four characters
            // long; any other length passes null.
            activity.openTicket(ticketId, template.length() == 4 ? template : null);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public final ScanActivity activity;
}
