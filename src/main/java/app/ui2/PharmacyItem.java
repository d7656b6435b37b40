package app.ui2;

/**
 * One OCR read of a ticket, before the frames vote: amount in centimes, the ticket's date (id), its
 * time (code), STAN (title), card digits (name), authorisation (visible), the flags of the read
 * and whether the date was seen on the ticket.
 */
public final class PharmacyItem {
    public final Long amount;
    public final String id;
    public final String code;
    public final String title;
    public final String name;
    public final String visible;
    public final int flags;
    public final boolean dateVisible;

    public PharmacyItem(Long amount, String date, String heure, String stan, String carte, String auth, int flags, boolean dateVisible) {
        this.amount = amount;
        this.id = date;
        this.code = heure;
        this.title = stan;
        this.name = carte;
        this.visible = auth;
        this.flags = flags;
        this.dateVisible = dateVisible;
    }
}
