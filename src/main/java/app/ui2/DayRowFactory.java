/*
 * Builds the card view of one day for a given Context. The card shows a title date, the ticket
 * count and total, one sub-row per configured shift that has tickets, and a tag row with the
 * payment badge and last-update label. It also adds a hint for days not yet recorded and a spoken
 * content description. Header figures come from the DaySummary, while the shift rows are
 * recomputed from the day's tickets in the Ledger. The Context arrives as the single argument of
 * invoke.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;


import app.ui.TaskRunner;
import app.ui.TextFormat;
import app.ui.ViewBuildersKt;

import ma.evvavo.R;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public final class DayRowFactory implements Function1 {
    public final DaySummary summary;
    /**
     * Reference day whose year decides whether titles show their own year.
     */
    public final LocalDate day;
    public final Ledger store;

    public DayRowFactory(DaySummary summary, LocalDate day, Ledger store) {
        this.summary = summary;
        this.day = day;
        this.store = store;
    }

    @Override
    public final Object invoke(Object obj) {
        Iterable list;
        Context context = (Context) obj;
        Intrinsics.checkNotNullParameter(context, "x");
        LinearLayout card = ViewBuildersKt.createVerticalLayout(context);
        card.setMinimumHeight(ViewBuildersKt.dpToPx(context, 72));
        String date = summary.date;
        long total = summary.amount;
        ControleState status = summary.status;
        long paid = summary.paid;
        PaymentStatus payment = summary.state;
        int count = summary.count;
        String title = DateFormats.formatFrenchDate(date);
        // The year is appended only when the first four characters of date differ from the year of
        // day, so dates in the displayed year stay short.
        String titleWithYear = title + (!StringsKt.take(date, 4).equals(String.valueOf(day.getYear())) ? " ".concat(StringsKt.take(date, 4)) : "");
        card.addView(ViewBuildersKt.createTextView(context, titleWithYear, 14.0f, R.color.encre, true));
        // The count is pluralised only above one, so 0 and 1 read ticket and 2 reads tickets; the
        // spoken description below follows the same rule.
        LinearLayout totalRow = ViewBuildersKt.createDefaultLabeledRow(context, count + " ticket" + (count > 1 ? "s" : ""), ViewBuildersKt.formatAmount(6, total), 28);
        LinearLayout.LayoutParams totalParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(totalParams, 0, ViewBuildersKt.dpToPx(context, 6), 0, 0, 13);
        card.addView(totalRow, totalParams);
        // A day absent from the ledger gives an empty ticket list, so only the summary-driven rows
        // appear.
        Prescription prescription = store.getDay(date);
        if (prescription != null) {
            list = prescription.items;
        } else {
            list = null;
        }
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        // Tickets without a shift get no sub-row.
        ArrayList withShift = new ArrayList();
        for (Object next : list) {
            if (((Ticket2) next).shift != null) {
                withShift.add(next);
            }
        }
        // Tickets are grouped by shift name here; the map's order has no effect because rows are
        // emitted in ShiftSettings.shifts order below.
        LinkedHashMap byShift = new LinkedHashMap();
        Iterator it = withShift.iterator();
        while (it.hasNext()) {
            Object ticket = it.next();
            String shift = ((Ticket2) ticket).shift;
            Intrinsics.checkNotNull(shift);
            Object tickets = byShift.get(shift);
            if (tickets == null) {
                tickets = new ArrayList();
                byShift.put(shift, tickets);
            }
            ((List) tickets).add(ticket);
        }
        // Only shifts listed in ShiftSettings.shifts that hold at least one ticket get a row. A
        // ticket whose shift is not in that list appears in no sub-row.
        Iterator shiftIterator = ShiftSettings.shifts.iterator();
        while (shiftIterator.hasNext()) {
            String shiftName = (String) shiftIterator.next();
            List shiftTickets = (List) byShift.get(shiftName);
            if (shiftTickets != null) {
                int size = shiftTickets.size();
                String shiftLabel = shiftName + " · " + size + " ticket" + (size > 1 ? "s" : "");
                Iterator ticketIterator = shiftTickets.iterator();
                long shiftTotal = 0;
                while (ticketIterator.hasNext()) {
                    // The shift total sums each ticket's cts; for example, tickets of 150 and 250
                    // give 400 before formatAmount renders it.
                    shiftTotal += ((Ticket2) ticketIterator.next()).cts;
                }
                LinearLayout shiftRow = ViewBuildersKt.createDefaultLabeledRow(context, shiftLabel, ViewBuildersKt.formatAmount(6, shiftTotal), 28);
                // Shift rows are drawn at 75% opacity so they read as secondary to the day total.
                shiftRow.setAlpha(0.75f);
                LinearLayout.LayoutParams shiftParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
                ViewBuildersKt.setMarginsWithDefaults(shiftParams, 0, ViewBuildersKt.dpToPx(context, 2), 0, 0, 13);
                card.addView(shiftRow, shiftParams);
            }
        }
        LinearLayout tagRow = ViewBuildersKt.createHorizontalLayout(context);
        // createPaymentBadge may return null. In that case the tag row starts with the update
        // label or stays empty.
        TextView badge = TaskRunner.createPaymentBadge(context, payment, paid, false);
        if (badge != null) {
            LinearLayout.LayoutParams badgeParams = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
            ViewBuildersKt.setMarginsWithDefaults(badgeParams, 0, 0, ViewBuildersKt.dpToPx(context, 8), 0, 11);
            tagRow.addView(badge, badgeParams);
        }
        String updateLabel = summary.updatedAt;
        // updatedAt is optional, and without it no update tag is added.
        if (updateLabel != null) {
            updateLabel = "Mis à jour le " + DateFormats.formatDayMonth(updateLabel);
        } else {
            updateLabel = null;
        }
        if (updateLabel != null) {
            View tagView = ViewBuildersKt.createTagView(context, updateLabel, TicketStatus.MAJ, false);
            LinearLayout.LayoutParams tagParams = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
            tagRow.addView(tagView, tagParams);
        }
        LinearLayout.LayoutParams tagRowParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(tagRowParams, 0, ViewBuildersKt.dpToPx(context, 8), 0, 0, 13);
        card.addView(tagRow, tagRowParams);
        // Only days in the NON_CONTROLEE state get the hint explaining how to record the day.
        if (status == ControleState.NON_CONTROLEE) {
            TextView hint = ViewBuildersKt.createDefaultTextView(context, "Non enregistrée : ouvrez Contrôle, puis Enregistrer la journée", 12.0f, R.color.encre_pale, 8);
            LinearLayout.LayoutParams hintParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.setMarginsWithDefaults(hintParams, 0, ViewBuildersKt.dpToPx(context, 6), 0, 0, 13);
            card.addView(hint, hintParams);
        }
        // The spoken status follows a fixed priority. An unrecorded day says Non contrôlée
        // whatever its payment state. Otherwise it checks EN_ATTENTE, then MANQUE (which speaks
        // the paid amount), then TOUT_VERSE. Any other payment state, null included, falls back to
        // À vérifier.
        card.setContentDescription(DateFormats.formatFrenchDate(date) + ". " + count + " ticket" + (count > 1 ? "s" : "") + ", " + TextFormat.spokenAmount(total) + ". " + (status == ControleState.NON_CONTROLEE ? "Non contrôlée" : payment == PaymentStatus.EN_ATTENTE ? "En attente du relevé" : payment == PaymentStatus.MANQUE ? "Il manque ".concat(TextFormat.spokenAmount(paid, false)) : payment == PaymentStatus.TOUT_VERSE ? "Tout versé" : "À vérifier") + ".");
        return card;
    }
}
