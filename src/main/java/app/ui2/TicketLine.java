/*
 * Immutable record for one statement line: id, cts, date, ref, carte, text and source. Equality
 * and hash use all seven fields, and the text form is labelled Ligne and shows text under the name
 * texte.
 */
package app.ui2;

import java.util.Objects;

public final class TicketLine {
    public final long id;
    public final long cts;
    public final String date;
    public final String ref;
    public final String carte;
    public final String text;
    public final String source;

    public TicketLine(long id, long cts, String date, String ref, String carte, String texte, String source) {
        this.id = id;
        this.cts = cts;
        this.date = date;
        this.ref = ref;
        this.carte = carte;
        this.text = texte;
        this.source = source;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TicketLine)) {
            return false;
        }
        // Equal only when the other object is a TicketLine and all seven fields match. Strings go
        // through Objects.equals, so null matches null.
        return this.id == ((TicketLine) obj).id && this.cts == ((TicketLine) obj).cts && Objects.equals(this.date, ((TicketLine) obj).date) && Objects.equals(this.ref, ((TicketLine) obj).ref) && Objects.equals(this.carte, ((TicketLine) obj).carte) && Objects.equals(this.text, ((TicketLine) obj).text) && Objects.equals(this.source, ((TicketLine) obj).source);
    }

    @Override
    public int hashCode() {
        // Same 31-multiplier chain as Ticket, over id, cts, date, ref, carte, text and source,
        // where a null date, ref or carte adds 0. With id 1 and cts 5 the chain reaches (31 + 5) *
        // 31 = 1116 before date is added.
        int idHash = Long.hashCode(this.id) * 31;
        int ctsHash = Long.hashCode(this.cts);
        int dateHash = ((idHash + ctsHash) * 31) + (this.date == null ? 0 : date.hashCode());
        int refHash = (dateHash * 31) + (this.ref == null ? 0 : ref.hashCode());
        int carteHash = ((refHash * 31) + (this.carte == null ? 0 : carte.hashCode())) * 31;
        return ((carteHash + this.text.hashCode()) * 31) + this.source.hashCode();
    }

    @Override
    public String toString() {
        return "Ligne(id=" + this.id + ", cts=" + this.cts + ", date=" + this.date + ", ref=" + this.ref + ", carte=" + this.carte + ", texte=" + this.text + ", source=" + this.source + ")";
    }
}
