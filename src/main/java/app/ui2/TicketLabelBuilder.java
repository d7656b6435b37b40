/*
 * Keeps a control progress, a ticket number, a prefix and a suffix. buildLabel passes the number
 * between the prefix and suffix to TextFormat.ticketLabel, and the progress plays no part in the
 * label.
 */
package app.ui2;

import app.ui.TextFormat;

public final class TicketLabelBuilder {
    public final ControleProgress state;
    public final long number;
    public final String prefix;
    public final String suffix;

    public TicketLabelBuilder(ControleProgress etat, long numero, String prefix, String suffix) {
        this.state = etat;
        this.number = numero;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public String buildLabel() {
        return TextFormat.ticketLabel(prefix, number, suffix);
    }
}
