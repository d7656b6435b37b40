/*
 * Maps each ticket status to the color resource used to draw it. SANS_TICKET and ECART share the
 * alert color.
 */
package app.ui2;

import ma.evvavo.R;

public enum TicketStatus {
    VERSE(R.color.etat_verse),
    NON_VERSE(R.color.etat_nonverse),
    SANS_TICKET(R.color.etat_alerte),
    ECART(R.color.etat_alerte),
    ATTENTE(R.color.encre_pale),
    MAJ(R.color.violet);

    public final int colorRes;

    TicketStatus(int colorRes) {
        this.colorRes = colorRes;
    }
}
