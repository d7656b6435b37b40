/*
 * Immutable holder for one ticket: a numeric id, text fields, a ReadQuality and a TextBox, all set
 * once in the constructor.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class TicketRecord {

    public final long ticketId;

    public final String stan;

    public final String carte;

    public final String date;

    public final String heure;

    public final String auth;

    public final ReadQuality confiance;

    public final TextBox etat;

    /**
     * The three extra ReadQuality arguments must not be null, or checkNotNullParameter throws; the
     * string fields, confiance and etat accept null.
     */
    public TicketRecord(long ticketId, String stan, String carte, String date, String heure, String auth, ReadQuality confiance, ReadQuality confianceStan, ReadQuality confianceCarte, ReadQuality confianceDate, TextBox etat) {
        Intrinsics.checkNotNullParameter(confianceStan, "confianceStan");
        Intrinsics.checkNotNullParameter(confianceCarte, "confianceCarte");
        Intrinsics.checkNotNullParameter(confianceDate, "confianceDate");
        this.ticketId = ticketId;
        this.stan = stan;
        this.carte = carte;
        this.date = date;
        this.heure = heure;
        this.auth = auth;
        this.confiance = confiance;
        this.etat = etat;
    }
}
