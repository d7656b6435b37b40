/*
 * Immutable record for one payment ticket: id, cts, date, heure, stan, carte, auth, photo, a
 * douteux int and nonVerseLe. Equality, hash and text form are all built from these ten fields in
 * declaration order, so two tickets holding the same values compare equal.
 */
package app.ui2;

import java.util.Objects;

public final class Ticket {
    public final long id;
    public final long cts;
    public final String date;
    public final String heure;
    public final String stan;
    public final String carte;
    public final String auth;
    public final String photo;
    public final int douteux;
    public final String nonVerseLe;

    public Ticket(long id, long cts, String date, String heure, String stan, String carte, String auth, String photo, int douteux, String nonVerseLe) {
        this.id = id;
        this.cts = cts;
        this.date = date;
        this.heure = heure;
        this.stan = stan;
        this.carte = carte;
        this.auth = auth;
        this.photo = photo;
        this.douteux = douteux;
        this.nonVerseLe = nonVerseLe;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Ticket)) {
            return false;
        }
        Ticket other = (Ticket) obj;
        // Fields are compared in declaration order. Primitives use != and strings use
        // Objects.equals, so two null values count as equal.
        if (this.id != other.id || this.cts != other.cts || !Objects.equals(this.date, other.date) || !Objects.equals(this.heure, other.heure) || !Objects.equals(this.stan, other.stan) || !Objects.equals(this.carte, other.carte) || !Objects.equals(this.auth, other.auth) || !Objects.equals(this.photo, other.photo) || this.douteux != other.douteux || !Objects.equals(this.nonVerseLe, other.nonVerseLe)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain: each step multiplies the running hash by 31 and adds the
        // next field. A null date, heure, stan, carte, auth or nonVerseLe adds 0. With id 1 and
        // cts 2 the chain reaches (31 + 2) * 31 = 1023 before date is added.
        int idHash = Long.hashCode(this.id) * 31;
        int ctsHash = Long.hashCode(this.cts);
        int dateHash = (((idHash + ctsHash) * 31) + (this.date == null ? 0 : date.hashCode())) * 31;
        int heureHash = this.heure == null ? 0 : heure.hashCode();
        int photoHash = (((((((((heureHash + dateHash) * 31) + (this.stan == null ? 0 : stan.hashCode())) * 31) + (this.carte == null ? 0 : carte.hashCode())) * 31) + (this.auth == null ? 0 : auth.hashCode())) * 31) + photo.hashCode()) * 31;
        int douteuxHash = Integer.hashCode(this.douteux);
        return ((photoHash + douteuxHash) * 31) + (this.nonVerseLe != null ? nonVerseLe.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Text form lists every field by name in declaration order, for logs and debugging.
        return "Ticket(id=" + this.id + ", cts=" + this.cts + ", date=" + this.date + ", heure=" + this.heure + ", stan=" + this.stan + ", carte=" + this.carte + ", auth=" + this.auth + ", photo=" + this.photo + ", douteux=" + this.douteux + ", nonVerseLe=" + this.nonVerseLe + ")";
    }
}
