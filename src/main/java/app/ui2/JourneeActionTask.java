/*
 * Wraps a deferred action as a no-argument Kotlin function. The constructor captures an activity,
 * a ticket and an index. Calling invoke later hands that ticket to the activity's editTicket and
 * returns Kotlin's Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ma.evvavo.JourneeActivity;

public final class JourneeActionTask implements Function0 {
    public final int index;
    public final JourneeActivity activity;
    public final Ticket2 item;

    /**
     * The arguments arrive as activity, ticket, index, which is not the order the fields are
     * declared in.
     */
    public JourneeActionTask(JourneeActivity activity, Ticket2 ticket, int index) {
        this.index = index;
        this.activity = activity;
        this.item = ticket;
    }

    @Override 
    public final Object invoke() {
        // Copies the fields into locals before the switch. Any index, including negative or
        // out-of-range values, reaches the default branch.
        int index = this.index;
        Ticket2 item = this.item;
        // Every variant hands the ticket to the activity in the same way.
        switch (index) {
            case 0:
                activity.editTicket(item);
                break;
            case 1:
                activity.editTicket(item);
                break;
            case 2:
                activity.editTicket(item);
                break;
            case 3:
                activity.editTicket(item);
                break;
            case 4:
                activity.editTicket(item);
                break;
            default:
                activity.editTicket(item);
                break;
        }
        // Function0 must return an object, so Unit.INSTANCE stands for "no result" to Kotlin
        // callers.
        return Unit.INSTANCE;
    }
}
