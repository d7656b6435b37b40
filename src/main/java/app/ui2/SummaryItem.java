/*
 * List row of view type 2 that shows one summary line. createView builds a SummaryRowView with
 * RecyclerView layout params, and bindView passes the item's line Pair to that row.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.ui.ViewBuildersKt;
import kotlin.Pair;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public final class SummaryItem extends ListItem {
    @Override
    public final int viewType() {
        return 2;
    }

    @Override
    public final View createView(ViewGroup parent) {
        Context context = parent.getContext();
        SummaryRowView row = new SummaryRowView(context);
        // The row fills the parent's width and takes its height from its content. It has a 12 dp
        // gap on the left and right (36 px at 3x density) and none above or below.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        Context contextLeft = parent.getContext();
        int left = ViewBuildersKt.dpToPx(contextLeft, 12);
        Context contextRight = parent.getContext();
        lp.setMargins(left, 0, ViewBuildersKt.dpToPx(contextRight, 12), 0);
        row.setLayoutParams(lp);
        return row;
    }

    @Override
    public final void bindView(View v) {
        SummaryRowView row = (SummaryRowView) v;
        Pair item = this.line;
        // A row cannot be bound before line is set. A null line throws NullPointerException here
        // rather than inside showRow.
        Objects.requireNonNull(item);
        row.showRow(item);
    }
}
