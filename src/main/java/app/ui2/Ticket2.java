/*
 * Holds one ticket record with value semantics: equals and hashCode cover all fifteen fields, and
 * copy builds a new instance from them. Several fields are mutable, so a ticket stored as a hash
 * key or set member must not be changed while it is stored. The second constructor fills some
 * fields from a bit mask, and every ticket it builds starts with state EN_COURS, no ligneId, no
 * retrouveLe and parMontant false.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class Ticket2 {
    /**
     * Summed per group and formatted as an amount by TicketSummaryBuilder.
     */
    public long cts;
    public boolean parMontant;
    public final long id;
    public String journee;
    public String stan;
    public String carte;
    public Long ligneId;
    public final String date;
    public final String heure;
    public final String auth;
    public final String photo;
    public String retrouveLe;
    public final String regleLe;
    public final String shift;
    public ControleProgress etat;

    public Ticket2(long id, String journee, long cts, String stan, String carte, String date, String heure, String auth, String photo, ControleProgress etat, Long ligneId, String retrouveLe, String regleLe, boolean parMontant, String shift) {
        this.id = id;
        this.journee = journee;
        this.cts = cts;
        this.stan = stan;
        this.carte = carte;
        this.date = date;
        this.heure = heure;
        this.auth = auth;
        this.photo = photo;
        this.etat = etat;
        this.ligneId = ligneId;
        this.retrouveLe = retrouveLe;
        this.regleLe = regleLe;
        this.parMontant = parMontant;
        this.shift = shift;
    }

    /** A copy whose later changes leave this ticket as it is. */
    public Ticket2 copy() {
        // Passes every field in constructor order, so the copy is equal to this ticket and has the
        // same hash.
        return new Ticket2(id, journee, cts, stan, carte, date, heure, auth, photo, etat, ligneId, retrouveLe, regleLe, parMontant, shift);
    }

    // Bits of defaults select the default value for auth, photo, regleLe and shift.
    public Ticket2(long id, String journee, long cts, String stan, String carte, String date, String heure, String auth, String photo, String regleLe, String shift, int defaults) {
        // Bits 128, 256, 4096 and 16384 replace auth, photo, regleLe and shift. photo defaults to
        // "" rather than null, which matters because hashCode dereferences it. For example,
        // defaults = 128 | 4096 = 4224 nulls auth and regleLe and keeps the given photo and shift.
        this(id, journee, cts, stan, carte, date, heure, (defaults & 128) != 0 ? null : auth, (defaults & 256) != 0 ? "" : photo, ControleProgress.EN_COURS, null, null, (defaults & 4096) != 0 ? null : regleLe, false, (defaults & 16384) != 0 ? null : shift);
    }

    @Override
    public final boolean equals(Object other) {
        // After the identity check, the fields are compared one by one. areEqual treats two nulls
        // as equal, and the first difference returns false.
        if (this == other) {
            return true;
        }
        if (!(other instanceof Ticket2)) {
            return false;
        }
        Ticket2 ticket2 = (Ticket2) other;
        if (this.id != ticket2.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.journee, ticket2.journee)) {
            return false;
        }
        if (this.cts != ticket2.cts) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stan, ticket2.stan)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.carte, ticket2.carte)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, ticket2.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.heure, ticket2.heure)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.auth, ticket2.auth)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.photo, ticket2.photo)) {
            return false;
        }
        // etat is compared by reference, not with equals.
        if (this.etat != ticket2.etat) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ligneId, ticket2.ligneId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.retrouveLe, ticket2.retrouveLe)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.regleLe, ticket2.regleLe)) {
            return false;
        }
        if (this.parMontant != ticket2.parMontant) {
            return false;
        }
        return Intrinsics.areEqual(this.shift, ticket2.shift);
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 chain over the same fields as equals, so equal tickets
        // hash alike.
        int result = Long.hashCode(this.id);
        // journee, photo and etat are dereferenced directly, so hashing needs them non-null; every
        // other object field hashes null as 0.
        int result2 = (((result * 31) + this.journee.hashCode()) * 31) + Long.hashCode(this.cts);
        String stan = this.stan;
        int result3 = (result2 * 31) + (stan == null ? 0 : stan.hashCode());
        String carte = this.carte;
        int result4 = (result3 * 31) + (carte == null ? 0 : carte.hashCode());
        String date = this.date;
        int result5 = (result4 * 31) + (date == null ? 0 : date.hashCode());
        String heure = this.heure;
        int result6 = (result5 * 31) + (heure == null ? 0 : heure.hashCode());
        String auth = this.auth;
        int result7 = (result6 * 31) + (auth == null ? 0 : auth.hashCode());
        int result8 = (result7 * 31) + this.photo.hashCode();
        int result9 = (result8 * 31) + this.etat.hashCode();
        Long ligneId = this.ligneId;
        int result10 = (result9 * 31) + (ligneId == null ? 0 : ligneId.hashCode());
        String retrouveLe = this.retrouveLe;
        int result11 = (result10 * 31) + (retrouveLe == null ? 0 : retrouveLe.hashCode());
        String regleLe = this.regleLe;
        int result12 = (((result11 * 31) + (regleLe == null ? 0 : regleLe.hashCode())) * 31) + Boolean.hashCode(this.parMontant);
        String shift = this.shift;
        return (result12 * 31) + (shift != null ? shift.hashCode() : 0);
    }

    @Override
    public final String toString() {
        long id = this.id;
        String journee = this.journee;
        long cts = this.cts;
        String stan = this.stan;
        String carte = this.carte;
        String date = this.date;
        String heure = this.heure;
        String auth = this.auth;
        String photo = this.photo;
        // Prints the label TicketJ rather than the class name, and lists every field, including
        // auth.
        return "TicketJ(id=" + id + ", journee=" + journee + ", cts=" + cts + ", stan=" + stan + ", carte=" + carte + ", date=" + date + ", heure=" + heure + ", auth=" + auth + ", photo=" + photo + ", etat=" + this.etat + ", ligneId=" + this.ligneId + ", retrouveLe=" + this.retrouveLe + ", regleLe=" + this.regleLe + ", parMontant=" + this.parMontant + ", shift=" + this.shift + ")";
    }
}
