package app.ui2;

/**
 * One OCR read of a ticket, before the frames vote: amount in centimes, the ticket's date, its
 * time, STAN, card digits, authorisation, the flags of the read and whether the date lies in the
 * plausible range.
 */
public final class PharmacyItem {
    public final Long amount;
    public final String date;
    public final String heure;
    public final String stan;
    public final String carte;
    public final String auth;
    public final int flags;
    public final boolean dateInRange;

    public PharmacyItem(Long amount, String date, String heure, String stan, String carte, String auth, int flags, boolean dateInRange) {
        this.amount = amount;
        this.date = date;
        this.heure = heure;
        this.stan = stan;
        this.carte = carte;
        this.auth = auth;
        this.flags = flags;
        this.dateInRange = dateInRange;
    }
}
