/*
 * Checks the three fields of a ticket's edit sheet and, only when all three pass, writes the
 * amount, STAN and card into the ticket. It then marks the ledger dirty and builds a report from
 * day caches taken before the change, limited to this ticket's id. Last, it closes the sheet,
 * flushes the store and redraws the activity. As a Kotlin Function0 it returns Unit whether or not
 * it saved.
 */
package app.ui2;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ma.evvavo.JourneeActivity;

/**
 * "Enregistrer" of the ticket sheet: the amount must be a positive amount, the STAN 6 digits and
 * the card 4 digits (either may stay empty). The correction is written in the day's history.
 */
public final class TicketSaveAction implements Function0 {
    public final LabeledEditField amountField;
    public final Ledger ledger;
    public final Ticket2 ticket;
    public final LabeledEditField stanField;
    public final LabeledEditField cardField;
    public final SheetDialog dialog;
    public final JourneeActivity activity;

    public TicketSaveAction(LabeledEditField amountField, Ledger ledger, Ticket2 ticket, LabeledEditField stanField, LabeledEditField cardField, SheetDialog dialog, JourneeActivity activity) {
        this.amountField = amountField;
        this.ledger = ledger;
        this.ticket = ticket;
        this.stanField = stanField;
        this.cardField = cardField;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // parseCents gives null for text it cannot read. A null, zero or negative value fails
        // amountOk, so "0" is refused like unreadable text.
        Long cents = ReceiptFields.parseCents(amountField.getValeur());
        String stan = stanField.getValeur();
        String card = cardField.getValeur();
        boolean amountOk = cents != null && cents > 0;
        boolean stanOk = stan.isEmpty() || stan.matches("\\d{6}");
        boolean cardOk = card.isEmpty() || card.matches("\\d{4}");
        // Each error is set or cleared on every press, so a field corrected since the last try
        // loses its message even while another field still fails.
        amountField.setError(amountOk ? null : "Montant à corriger");
        stanField.setError(stanOk ? null : "6 chiffres");
        cardField.setError(cardOk ? null : "4 chiffres");
        if (amountOk && stanOk && cardOk) {
            // The snapshot must be taken before the ticket is changed, because buildReport
            // compares it with the state after the change to record the correction.
            HashMap before = ledger.collectDayCaches();
            ticket.cts = cents;
            ticket.stan = Ledger.trimToNull(stan);
            ticket.carte = Ledger.trimToNull(card);
            ledger.dirty = true;
            Ledger.buildReport(ledger, before, LocalDateTime.now(), Collections.singleton(ticket.id));
            // The sheet closes only on success. After a failed check it stays open with the errors
            // shown.
            dialog.dismiss();
            PharmacieStore.flush();
            activity.refreshContent();
        }
        return Unit.INSTANCE;
    }
}
