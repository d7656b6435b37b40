/*
 * Builds, for a given context, a vertical summary of tickets grouped by key. It adds one labelled
 * row per group with its ticket count and cts sum, then a Total row, a divider and the overall
 * ticket count. Groups are visited in ShiftSettings.shifts order, so map keys missing from that
 * list are skipped, and listed keys with no group add no row. The caller supplies total and
 * tickets; they are not recomputed from the groups.
 */
package app.ui2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.ui.ViewBuildersKt;

import ma.evvavo.R;
import kotlin.jvm.functions.Function1;

public final class TicketSummaryBuilder implements Function1 {
    public final LinkedHashMap ticketsByGroup;
    public final long total;
    public final List tickets;

    public TicketSummaryBuilder(LinkedHashMap ticketsByGroup, long total, List tickets) {
        this.ticketsByGroup = ticketsByGroup;
        this.total = total;
        this.tickets = tickets;
    }

    @Override
    public final Object invoke(Object o) {
        Context context = (Context) o;
        ViewGroup group = ViewBuildersKt.createVerticalLayout(context);
        Iterator iterator = ShiftSettings.shifts.iterator();
        String plural;
        while (true) {
            boolean hasNext = iterator.hasNext();
            // plural is reset to "" at the start of each pass, so it is "" once the loop breaks;
            // the final count line relies on that for its singular form.
            plural = "";
            if (!hasNext) {
                break;
            }
            String key = (String) iterator.next();
            List list = (List) ticketsByGroup.get(key);
            if (list != null) {
                int size = list.size();
                // Zero or one ticket keeps the singular; a key K with 3 tickets gives the title "K
                // · 3 tickets".
                if (size > 1) {
                    plural = "s";
                }
                String title = key + " · " + size + " ticket" + plural;
                Iterator ticketIterator = list.iterator();
                long sum = 0L;
                while (ticketIterator.hasNext()) {
                    // Summed in a long starting at 0, so an empty list still gets a row, with an
                    // amount of 0.
                    sum += ((Ticket2) ticketIterator.next()).cts;
                }
                LinearLayout row = ViewBuildersKt.createDefaultLabeledRow(context, title, ViewBuildersKt.formatAmount(6, sum), 28);
                LinearLayout.LayoutParams rowParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
                ViewBuildersKt.setMarginsWithDefaults(rowParams, 0, 0, 0, ViewBuildersKt.dpToPx(context, 4), 7);
                group.addView(row, rowParams);
            }
        }
        // Shows the caller's total, which can differ from the sum of the rows above when some
        // groups were skipped.
        group.addView(ViewBuildersKt.createLabeledRow(context, "Total", ViewBuildersKt.formatAmount(6, total), true, R.color.encre, 18.0f));
        DividerView separator = new DividerView(context);
        LinearLayout.LayoutParams separatorParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(separatorParams, 0, ViewBuildersKt.dpToPx(context, 6), 0, 0, 13);
        group.addView(separator, separatorParams);
        int size = tickets.size();
        // More than one ticket adds "s"; otherwise plural is "" here, so 0 reads "0 ticket".
        TextView countView = ViewBuildersKt.createDefaultTextView(context, size + " ticket" + (size > 1 ? "s" : plural),
                12.0f, R.color.encre_pale, 8);
        LinearLayout.LayoutParams countParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(countParams, 0, ViewBuildersKt.dpToPx(context, 6), 0, 0, 13);
        group.addView(countView, countParams);
        return group;
    }
}
