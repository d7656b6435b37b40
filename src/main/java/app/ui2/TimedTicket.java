/*
 * Pairs a non-null Ticket2 with a long time value; a null ticket makes the constructor throw.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class TimedTicket {
    public final Ticket2 ticket;
    public final long time;

    public TimedTicket(Ticket2 ticket, long time) {
        Intrinsics.checkNotNullParameter(ticket, "ticket");
        this.ticket = ticket;
        this.time = time;
    }
}
