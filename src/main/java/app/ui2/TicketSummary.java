/*
 * Groups one date's reconciliation results: the prescription, ticket and statement-line pairs,
 * extra pairs, missing and pending tickets, unmatched statement items and reimbursements.
 * computeStatus picks one PaymentStatus from these lists in a fixed priority, and statusLabel
 * turns that status into French text. The total methods sum amounts from the lists.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.TextFormat;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class TicketSummary {
    public final String date;
    public final Prescription prescription;
    public final ArrayList<Pair<Ticket2, ReleveLine>> ticketLines;
    public final ArrayList<Pair<Ticket2, ReleveLine>> extraLines;
    public final ArrayList<Ticket2> missingLines;
    public final ArrayList<Ticket2> pendingLines;
    public final ArrayList<ReleveLine> items;
    public final ArrayList<Ticket2> reimbursements;
    public final String note;

    public TicketSummary(String date, Prescription prescription, ArrayList ticketLines, ArrayList extraLines, ArrayList missingLines, ArrayList pendingLines, ArrayList items, ArrayList reimbursements, String note) {
        this.date = date;
        this.prescription = prescription;
        this.ticketLines = ticketLines;
        this.extraLines = extraLines;
        this.missingLines = missingLines;
        this.pendingLines = pendingLines;
        this.items = items;
        this.reimbursements = reimbursements;
        this.note = note;
    }

    public final String statusLabel() {
        String str;
        // The text is chosen by the ordinal of computeStatus, so the labels follow the declaration
        // order of PaymentStatus. Ordinal 3 adds totalMissing formatted as an amount, and an
        // ordinal above 4 throws.
        int i = computeStatus().ordinal();
        if (i == 0) {
            str = "Aucun ticket";
        } else if (i == 1) {
            str = "En attente du relevé";
        } else if (i == 2) {
            str = "Tout est versé";
        } else if (i == 3) {
            str = "Il manque " + TextFormat.montant(totalMissing(), false);
        } else if (i == 4) {
            str = "À vérifier";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return str;
    }

    public final PaymentStatus computeStatus() {
        List prescribed;
        // A null prescription or null item list counts as nothing prescribed, the same as in
        // totalPrescribed.
        if (this.prescription == null || (prescribed = this.prescription.items) == null) {
            prescribed = CollectionsKt.emptyList();
        }
        // VIDE needs both no prescribed tickets and no statement items; either one alone moves on
        // to the later checks.
        if (prescribed.isEmpty() && this.items.isEmpty()) {
            return PaymentStatus.VIDE;
        }
        // Pending wins over missing: with one pending and three missing tickets the result is
        // still EN_ATTENTE.
        if (!this.pendingLines.isEmpty()) {
            return PaymentStatus.EN_ATTENTE;
        }
        if (!this.missingLines.isEmpty()) {
            return PaymentStatus.MANQUE;
        }
        if (this.items.isEmpty() && this.extraLines.isEmpty()) {
            // Tout est verse seulement si chaque ligne prescrite a un stan et une carte
            for (Ticket2 next : (List<Ticket2>) prescribed) {
                if (next.stan == null || StringsKt.isBlank(next.stan) || next.carte == null || StringsKt.isBlank(next.carte)) {
                    return PaymentStatus.A_VERIFIER;
                }
            }
            return PaymentStatus.TOUT_VERSE;
        }
        // Reached when statement items or extra pairs remain, even with no missing or pending
        // tickets.
        return PaymentStatus.A_VERIFIER;
    }

    /**
     * Adds the statement-line cents from matched pairs, extra pairs and unmatched items, but not
     * reimbursements. For example, pairs of 1500 and 2000 plus one item of 300 give 3800.
     */
    public final long totalPaid() {
        long total = 0;
        Iterator it = this.ticketLines.iterator();
        while (it.hasNext()) {
            total += ((ReleveLine) ((Pair) it.next()).getSecond()).cents;
        }
        Iterator it2 = this.extraLines.iterator();
        while (it2.hasNext()) {
            total += ((ReleveLine) ((Pair) it2.next()).getSecond()).cents;
        }
        Iterator it3 = this.items.iterator();
        while (it3.hasNext()) {
            total += ((ReleveLine) it3.next()).cents;
        }
        return total;
    }

    /**
     * Sums cts over the prescribed tickets, giving 0 when there is no prescription or item list.
     */
    public final long totalPrescribed() {
        List prescribed;
        if (this.prescription == null || (prescribed = this.prescription.items) == null) {
            prescribed = CollectionsKt.emptyList();
        }
        long total = 0;
        Iterator it = prescribed.iterator();
        while (it.hasNext()) {
            total += ((Ticket2) it.next()).cts;
        }
        return total;
    }

    /**
     * Sums cts over missing tickets only. This is the amount shown in statusLabel's "Il manque"
     * text.
     */
    public final long totalMissing() {
        long total = 0;
        Iterator it = this.missingLines.iterator();
        while (it.hasNext()) {
            total += ((Ticket2) it.next()).cts;
        }
        return total;
    }
}
