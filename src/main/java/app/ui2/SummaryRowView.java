/*
 * Stacks a dashed divider, a title and a smaller, paler subtitle on a paper-coloured background.
 * The constructor builds the child views once, and showRow then fills both texts from a pair.
 * showRow also sets a combined content description, so screen readers read the row as a single
 * unit.
 */
package app.ui2;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ViewBuildersKt;

import ma.evvavo.R;
import kotlin.Pair;

public final class SummaryRowView extends LinearLayout {
    public final TextView titleView;
    public final TextView subtitleView;

    public SummaryRowView(Context c) {
        super(c);
        this.titleView = ViewBuildersKt.createTextView(c, "", 14.0f, R.color.encre, true);
        this.subtitleView = ViewBuildersKt.createDefaultTextView(c, "", 12.0f, R.color.encre_pale, 8);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(c.getColor(R.color.papier));
        // Padding is 16 dp on each side and 6 dp at the bottom, with none at the top, so the
        // divider sits flush with the row's top edge.
        setPadding(ViewBuildersKt.dpToPx(c, 16), 0, ViewBuildersKt.dpToPx(c, 16), ViewBuildersKt.dpToPx(c, 6));
        addView(new DashedDividerView(c));
        LinearLayout.LayoutParams title = ViewBuildersKt.createLayoutParams(0, 0, 7);
        // The title sits 6 dp below the divider, and the subtitle 2 dp below the title.
        ViewBuildersKt.setMarginsWithDefaults(title, 0, ViewBuildersKt.dpToPx(c, 6), 0, 0, 13);
        addView(this.titleView, title);
        LinearLayout.LayoutParams subtitle = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(subtitle, 0, ViewBuildersKt.dpToPx(c, 2), 0, 0, 13);
        addView(this.subtitleView, subtitle);
        // Marks the row as an accessibility heading.
        setAccessibilityHeading(true);
    }

    public final void showRow(Pair p) {
        Object first = p.getFirst();
        // Each member of the pair must be a CharSequence or null, otherwise the cast throws.
        this.titleView.setText((CharSequence) first);
        Object second = p.getSecond();
        this.subtitleView.setText((CharSequence) second);
        // String concatenation turns a null member into "null"; a pair ("A", "3 tickets") reads as
        // "A. 3 tickets".
        setContentDescription(first + ". " + second);
    }
}
