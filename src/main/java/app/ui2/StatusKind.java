package app.ui2;

import ma.evvavo.R;

/**
 * The state a status row or a statement line shows, with its icon and its spoken label. VERSE
 * and NON_VERSE come first: createStatusRow gives them the paid and unpaid colours.
 */
public enum StatusKind {
    VERSE(R.drawable.ic_pointage_verse, "Versé"),
    NON_VERSE(R.drawable.ic_pointage_non_verse, "Non versé"),
    SANS_TICKET(R.drawable.ic_pointage_sans_ticket, "Sans ticket"),
    ECART(R.drawable.ic_pointage_ecart, "Écart de montant");

    public final int icon;
    public final String label;

    StatusKind(int icon, String label) {
        this.icon = icon;
        this.label = label;
    }
}
