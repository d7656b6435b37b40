/*
 * RowModel subclass that carries a single ticket, exposed through its final ticket field.
 */
package app.ui2;

import app.camera.CameraHolder;
import app.ui.RowModel;

public final class TicketRow extends RowModel {
    public final Ticket2 ticket;

    public TicketRow(Ticket2 ticket, OrphelinsSummary orphelins, CameraHolder scanner) {
        this.ticket = ticket;
    }
}
