/*
 * Builds the duplicate-scan message for a stored ticket, adding the ticket's day when it differs
 * from the open day.
 */
package app.ui2;


import app.ui.ScanOutcome;
import kotlin.jvm.internal.Intrinsics;

public final class AlreadyScannedMessage extends ScanOutcome {
    public final Ticket2 scan;

    public AlreadyScannedMessage(Ticket2 ticket2) {
        this.scan = ticket2;
    }

    @Override
    public final String scanMessage(String journeeOuverte) {
        Intrinsics.checkNotNullParameter(journeeOuverte, "journeeOuverte");
        Ticket2 t2 = scan;
        if (Intrinsics.areEqual(t2.journee, journeeOuverte)) {
            return "Déjà scanné";
        }
        // formatDayMonth renders the ticket's day in short form for the suffix.
        String dateStr = DateFormats.formatDayMonth(t2.journee);
        return "Déjà scanné, journée du " + dateStr;
    }
}
