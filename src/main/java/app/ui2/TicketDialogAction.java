package app.ui2;

import android.app.Dialog;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.util.ArrayList;

import app.ui.TextFormat;
import app.ui.ViewBuilders;

import ma.evvavo.JourneeActivity;
import ma.evvavo.R;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * kind 0 turns a dialog into a delete confirmation, kind 1 deletes the ticket, and any other kind
 * saves a day. The runtime types of first and second depend on kind.
 */
public final class TicketDialogAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Ledger repository;
    public final Object second;
    public final JourneeActivity activity;

    public TicketDialogAction(Object first, Ledger repository, Object second, JourneeActivity activity, int kind) {
        this.kind = kind;
        this.first = first;
        this.repository = repository;
        this.second = second;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Ledger repository = this.repository;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 0: {
                // Demande de confirmation avant suppression du ticket.
                TextView[] views = new TextView[2];
                SheetDialog dialog = (SheetDialog) first;
                Ticket2 ticket = (Ticket2) second;
                // The dialog is reused. Its content is cleared and its footer hidden before the
                // new heading and the two buttons are added.
                dialog.content.removeAllViews();
                ViewBuilders.setVisibleOrGone(dialog.footer, false);
                dialog.addMessage("Supprimer ce ticket de " + TextFormat.montant(ticket.cts, false) + " ?");
                DismissDialogAction dismiss = new DismissDialogAction(dialog, 0);
                views[0] = ViewBuilders.createClickableLabel(activity, "Annuler", R.color.violet, dismiss);
                // This builds a kind 1 action over the same dialog, ledger and ticket, so the
                // deletion happens only on this second tap.
                views[1] = ViewBuilders.createClickableLabel(activity, "Supprimer", R.color.etat_nonverse, new TicketDialogAction(dialog, this.repository, ticket, activity, 1));
                dialog.addButtons(views);
                break;
            }
            case 1: {
                // Suppression confirmée.
                Dialog dialog = (SheetDialog) first;
                Ticket2 ticket = (Ticket2) second;
                dialog.dismiss();
                PharmacieStore.sync(Ledger.deleteTicket(repository, ticket.id));
                // If the deletion leaves no day for that date, the screen closes unless tab 0 is
                // selected. In every other case the content is redrawn.
                if (repository.getDay(ticket.journee) == null && activity.selectedOnglet != 0) {
                    activity.finish();
                } else {
                    activity.refreshContent();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Enregistrement de la journée.
                Prescription day = (Prescription) first;
                String date = (String) second;
                DayClosure closure;
                // Only a day marked closed whose ledger entry is already closed is updated in
                // place. A missing entry, an open entry or an open day all go through closeDay.
                if (day.isRecorded()) {
                    LocalDateTime now = LocalDateTime.now();
                    Prescription existing = (Prescription) repository.days.get(date);
                    if (existing == null) {
                        closure = repository.openDay(date, now);
                    } else {
                        ArrayList tickets = existing.items;
                        if (!existing.isRecorded()) {
                            closure = repository.openDay(date, now);
                        } else {
                            // Journée déjà enregistrée : on met à jour son horodatage et son résumé.
                            existing.reference = now.format(DateFormats.isoMinuteFormat);
                            // The ledger entry is changed directly, so it is marked dirty here.
                            existing.comment = null;
                            existing.cardLabel = repository.renderDay(date);
                            repository.dirty = true;
                            // The closure lists the day's ORPHELIN and EN_ATTENTE tickets as they
                            // stand. No ticket's state is changed on this path.
                            ArrayList movedToOrphans = new ArrayList<>();
                            for (int index = 0; index < tickets.size(); index++) {
                                Object o = tickets.get(index);
                                if (((Ticket2) o).etat == ControleProgress.ORPHELIN) {
                                    movedToOrphans.add(o);
                                }
                            }
                            OrphelinsSummary origin = OrphelinsSummary.EMPTY;
                            ArrayList awaiting = new ArrayList<>();
                            for (int index = 0; index < tickets.size(); index++) {
                                Object o = tickets.get(index);
                                if (((Ticket2) o).etat == ControleProgress.EN_ATTENTE) {
                                    awaiting.add(o);
                                }
                            }
                            closure = new DayClosure(existing, movedToOrphans, origin, awaiting);
                        }
                    }
                } else {
                    closure = repository.openDay(date, LocalDateTime.now());
                }
                ArrayList orphelins = (ArrayList) closure.orphans;
                // None gives null, one gives the singular, and 3 gives "3 tickets passent dans les
                // orphelins." The pending line follows the same pattern.
                String string = orphelins.isEmpty() ? null : (orphelins.size() == 1 ? "1 ticket passe dans les orphelins" : orphelins.size() + " tickets passent dans les orphelins");
                if (string != null) {
                    string = string + ".";
                }
                ArrayList pending = (ArrayList) closure.pending;
                String releveLine = pending.isEmpty() ? null : (pending.size() == 1 ? "1 ticket en attente du relevé" : pending.size() + " tickets en attente du relevé");
                if (releveLine != null) {
                    releveLine = releveLine + ".";
                }
                activity.banner = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{"Journée enregistrée.", string, releveLine}), " ", "", "", -1, "...", null);
                // This path flushes the store, while the deletion path syncs it.
                PharmacieStore.flush();
                activity.refreshContent();
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Shortcut for kind 0. The argument order differs from the main constructor: the ticket comes
     * second and the ledger last.
     */
    public TicketDialogAction(SheetDialog first, Ticket2 second, JourneeActivity activity, Ledger repository) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.activity = activity;
        this.repository = repository;
    }
}
