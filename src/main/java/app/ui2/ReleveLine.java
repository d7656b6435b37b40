/*
 * Value holder for one bank-statement line: an identifier, date, reference, card, amount in cents,
 * source id, raw text, a corrected flag and an origin key. id, sourceId and text are fixed at
 * construction. The other six fields can be reassigned. copy hands out an independent line to
 * edit.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class ReleveLine {
    public String date;
    public boolean corrected;
    public final long id;
    /**
     * Null unless given through the nine-argument constructor; equals and hashCode treat null as a
     * regular value.
     */
    public String originKey;
    public String ref;
    public String card;
    public long cents;
    public final long sourceId;
    public final String text;

    /**
     * Shorthand for a fresh line: corrected starts false and originKey starts null.
     */
    public ReleveLine(long id, String date, String ref, String card, long cents, long sourceId, String texte) {
        this(id, date, ref, card, cents, sourceId, texte, false, null);
    }

    /**
     * Two lines are equal only when all nine fields match, including the mutable ones, so editing
     * date, card or cents changes which lines compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReleveLine)) {
            return false;
        }
        ReleveLine other = (ReleveLine) obj;
        if (this.id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, other.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ref, other.ref)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.card, other.card)) {
            return false;
        }
        if (this.cents != other.cents) {
            return false;
        }
        if (this.sourceId != other.sourceId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, other.text)) {
            return false;
        }
        if (this.corrected != other.corrected) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originKey, other.originKey)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same nine fields as equals with the usual 31 multiplier. text is read without a
     * null guard, so it must not be null. Because mutable fields feed the hash, a line edited
     * while stored in a hash set or map key can no longer be found.
     */
    @Override
    public final int hashCode() {
        int result = Long.hashCode(this.id);
        result = (result * 31) + (this.date == null ? 0 : this.date.hashCode());
        result = (result * 31) + (this.ref == null ? 0 : this.ref.hashCode());
        result = (result * 31) + (this.card == null ? 0 : this.card.hashCode());
        result = (result * 31) + Long.hashCode(this.cents);
        result = (result * 31) + Long.hashCode(this.sourceId);
        result = (result * 31) + this.text.hashCode();
        result = (result * 31) + Boolean.hashCode(this.corrected);
        result = (result * 31) + (this.originKey != null ? this.originKey.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        String date = this.date;
        String ref = this.ref;
        String card = this.card;
        long cents = this.cents;
        boolean corrected = this.corrected;
        String originKey = this.originKey;
        // Labels use the French field names, not the Java ones, so log output reads as
        // LigneReleve(..., carte=..., cts=..., corrigee=..., cleOrigine=...).
        return "LigneReleve(id=" + this.id + ", date=" + date + ", ref=" + ref + ", carte=" + card + ", cts=" + cents + ", sourceId=" + this.sourceId + ", texte=" + this.text + ", corrigee=" + corrected + ", cleOrigine=" + originKey + ")";
    }

    public ReleveLine(long id, String date, String ref, String card, long cents, long sourceId, String texte, boolean corrected, String originKey) {
        this.id = id;
        this.date = date;
        this.ref = ref;
        this.card = card;
        this.cents = cents;
        this.sourceId = sourceId;
        this.text = texte;
        this.corrected = corrected;
        this.originKey = originKey;
    }

    /** A copy whose later changes leave this line as it is. */
    public ReleveLine copy() {
        return new ReleveLine(id, date, ref, card, cents, sourceId, text, corrected, originKey);
    }
}
