/*
 * Lists orphan tickets: tickets not paid in, tickets waiting for the statement, and tickets
 * recently found on a statement. onCreate sets up a header with a back action and a journal list
 * whose adapter is kept in listView. onResume reloads the store through ActivityCallbacks with
 * index 3. populateList builds an OrphanOverview for today from a Ledger and turns it into one
 * flat list of items. That list holds summary captions, an empty-state row, unpaid tickets grouped
 * by day with their age, and two collapsible sections whose open state is held in showPending and
 * showRecovered. The finished list replaces the adapter's items in one call.
 */
package ma.evvavo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.CharsKt;


import app.report.OrphanOverview;

import app.ui2.ActionTask;
import app.ui2.ActivityCallbacks;
import app.ui2.BackAction;
import app.ui2.BaseActivity;
import app.ui2.DateFormats;
import app.ui2.JourneeGroup;
import app.ui2.Ledger;
import app.ui2.OrphelinToggle;
import app.ui2.PendingItem;
import app.ui2.PharmacieStore;
import app.ui2.ReleveLine;
import app.ui2.ViewItem;
import app.ui2.TextRowBuilder;
import app.ui2.Ticket2;
import app.ui2.TicketListAdapter;
import app.ui2.TicketRowBuilder;
import app.ui2.TicketValueMapper;
import app.ui2.TimedTicket;

import static app.ui.ViewBuilders.createActionItem;
import static app.ui.ViewBuilders.createCaption;
import static app.ui.ViewBuilders.createJournalList;
import static app.ui.ViewBuildersKt.formatAmount;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Tickets orphelins : les non versés et ceux en attente du relevé, rangés par journée, puis les
 * tickets retrouvés sur un relevé.
 */
public final class OrphelinsActivity extends BaseActivity {

    /** Read where the screen's rows are built; it has one mode. */
    public static final int DEFAULT_MODE = 0;

    /**
     * Despite the name this is the adapter, not a view; populateList replaces all of its items.
     */
    public TicketListAdapter listView;

    /** Les sections « en attente » et « retrouvés » sont pliées par défaut. */
    public boolean showPending;
    /**
     * Both flags start false, Java's default, and are plain instance fields, so they reset
     * whenever the activity is recreated.
     */
    public boolean showRecovered;

    @Override
    public final void onCreate(Bundle saved) {
        super.onCreate(saved);

        getRoot().addView((View) createHeaderBar("Tickets orphelins",
            new BackAction(this), null).getFirst());

        Pair journal = createJournalList(this);
        RecyclerView recycler = (RecyclerView) journal.getFirst();
        listView = (TicketListAdapter) journal.getSecond();
        getRoot().addView(recycler, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Recalcul à chaque affichage.
        PharmacieStore.load(this, new ActivityCallbacks(3, this));
    }

    /**
     * Needs onCreate to have run, since the result goes into listView. Ages and groups come from
     * Ledger.buildOverview for the current local date.
     */
    public final void populateList(Ledger base) {
        LocalDate today = LocalDate.now();
        OrphanOverview orphelins = Ledger.buildOverview(base, today);
        List<PendingItem> retrouves = orphelins.recovered;

        ArrayList items = new ArrayList<>();

        int nbImpayes = orphelins.unpaidCount();
        // The plural "s" appears only above one, so 0 gives "0 ticket · " and 3 gives "3 tickets ·
        // ", followed by the formatted amount and " non versés".
        CharSequence entete = TextUtils.concat(nbImpayes + " ticket" + (nbImpayes > 1 ? "s" : "") + " · ",
            formatAmount(6, orphelins.unpaidAmount()), " non versés");
        items.add(createCaption(entete, 8));

        if (orphelins.pendingCount() > 0) {
            int nbAttente = orphelins.pendingCount();
            items.add(createCaption(nbAttente + " ticket" + (nbAttente > 1 ? "s" : "") + " en attente du relevé", 14));
        }

        // With no unpaid, pending or recovered ticket, one row with no click task is added, so the
        // list is not blank.
        if (orphelins.unpaidCount() == 0 && orphelins.pendingCount() == 0 && retrouves.isEmpty()) {
            items.add(createActionItem(null, new TicketValueMapper(17)));
        }

        // ── Non versés ───────────────────────────────────────────────────────
        if (orphelins.unpaidCount() > 0) {
            items.add(createCaption("Non versés", 8));
            for (JourneeGroup day : orphelins.unpaidDays) {
                String nom = day.journeeName;
                ArrayList<TimedTicket> releves = day.releves;
                // The day caption shows the group's journée name formatted by formatDayMonth, for
                // example "Journée du … · 2 tickets".
                String jour = DateFormats.formatDayMonth(nom);
                int nbTickets = releves.size();
                items.add(createCaption("Journée du " + jour + " · "
                    + nbTickets + " ticket" + (nbTickets > 1 ? "s" : ""), 14));
                for (TimedTicket timed : releves) {
                    Ticket2 ticket = timed.ticket;
                    long jours = timed.time;
                    String anciennete;
                    // timed.time is read as a count of days, and zero or a negative value both
                    // read as today. For example 5 gives "depuis 5 jours".
                    if (jours <= 0L) {
                        anciennete = "depuis aujourd'hui";
                    } else if (jours == 1L) {
                        anciennete = "depuis 1 jour";
                    } else {
                        anciennete = "depuis " + jours + " jours";
                    }
                    // Première lettre en majuscule.
                    if (anciennete.length() > 0) {
                        char premiere = anciennete.charAt(0);
                        Locale locale = Locale.FRENCH;
                        String initiale = String.valueOf(CharsKt.titlecase(premiere, locale));
                        String reste = anciennete.substring(1);
                        anciennete = initiale + reste;
                    }
                    // Every ticket row gets an ActionTask with index 3 carrying the ticket. The
                    // boolean passed to TicketRowBuilder is false here and for pending rows, and
                    // true only for recovered rows.
                    items.add(createActionItem(new ActionTask(this, 3, ticket),
                        new TicketRowBuilder(ticket, anciennete, false, this)));
                }
            }
        }

        // ── En attente du relevé (pliées par défaut) ─────────────────────────
        if (orphelins.pendingCount() > 0) {
            // The header shows the count and an arrow, for example "En attente du relevé (2)  ▸"
            // when collapsed and "▾" when open.
            String lib = "En attente du relevé (" + orphelins.pendingCount() + ")  "
                + (showPending ? "▾" : "▸");
            items.add(new ViewItem(new TextRowBuilder(
                lib, 14f, R.color.sur_comptoir, new OrphelinToggle(this, base, 0))));
            if (showPending) {
                for (JourneeGroup day : orphelins.pendingDays) {
                    String nom = day.journeeName;
                    ArrayList<TimedTicket> releves = day.releves;
                    for (TimedTicket timed : releves) {
                        Ticket2 ticket = timed.ticket;
                        // Pending rows take their date from the group's journée name, not from the
                        // ticket.
                        String txt = "Relevé pas encore arrivé pour le " + DateFormats.formatDayMonth(nom);
                        items.add(createActionItem(new ActionTask(this, 3, ticket),
                            new TicketRowBuilder(ticket, txt, false, this)));
                    }
                }
            }
        }

        // ── Retrouvés (pliés par défaut) ─────────────────────────────────────
        if (!retrouves.isEmpty()) {
            String lib = "Retrouvés récemment (" + retrouves.size() + ")  "
                + (showRecovered ? "▾" : "▸");
            items.add(new ViewItem(new TextRowBuilder(
                lib, 14f, R.color.sur_comptoir, new OrphelinToggle(this, base, 1))));
            if (showRecovered) {
                for (PendingItem retrouve : retrouves) {
                    Ticket2 ticket = retrouve.ticket;
                    String jour = DateFormats.formatDayMonth(ticket.journee);
                    ReleveLine line = retrouve.line;
                    // Stays empty when the statement line or its date is missing, so the text
                    // simply ends with "retrouvé sur le relevé".
                    String releveDate = "";
                    if (line != null) {
                        String lineDate = line.date;
                        if (lineDate != null) releveDate = " du " + DateFormats.formatDayMonth(lineDate);
                    }
                    String txt = "Journée du " + jour + " · retrouvé sur le relevé" + releveDate;
                    items.add(createActionItem(new ActionTask(this, 3, ticket),
                        new TicketRowBuilder(ticket, txt, true, this)));
                }
            }
        }

        // The whole list is swapped in at once, so each call fully rebuilds the screen from the
        // ledger.
        listView.setItems(items);
    }
}
