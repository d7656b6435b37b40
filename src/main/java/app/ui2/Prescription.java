/*
 * Holds one date's prescribed ticket lines together with a control state, reference, card label,
 * comment and extra history entries. State, reference, label and comment can be reassigned later,
 * while the two lists are kept as the objects passed in.
 */
package app.ui2;

import java.util.ArrayList;

public final class Prescription {
    public final String date;
    public final ArrayList<Ticket2> items;
    public ControleState state;
    public String reference;
    public String cardLabel;
    public String comment;
    public final ArrayList<HistoryEntry> extras;

    public Prescription(String date, ArrayList items, ControleState etat, String reference, String cardLabel, String comment, ArrayList extras) {
        this.date = date;
        this.items = items;
        this.state = etat;
        this.reference = reference;
        this.cardLabel = cardLabel;
        this.comment = comment;
        this.extras = extras;
    }

    /**
     * Only the ENREGISTREE state counts as recorded; every other state returns false.
     */
    public final boolean isRecorded() {
        return this.state == ControleState.ENREGISTREE;
    }

    /**
     * Starts a not-yet-checked record for a date, with fresh empty lists and no reference, card
     * label or comment.
     */
    public Prescription(String date) {
        this(date, new ArrayList(), ControleState.NON_CONTROLEE, null, null, null, new ArrayList());
    }
}
