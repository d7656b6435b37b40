/*
 * Builds a status-row view for a given context, in one of two shapes chosen by mode. Mode 0 wraps
 * the row in a vertical layout, placed below a divider and given vertical margins; any other mode
 * returns the bare row. The status kind and title captured at construction feed the row on every
 * call.
 */
package app.ui2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.ViewBuildersKt;
import kotlin.jvm.functions.Function1;

public final class LayoutBuilderFunction implements Function1 {
    public final int mode;
    public final StatusKind journee;
    public final String title;

    public LayoutBuilderFunction(StatusKind journee, String title, int mode) {
        this.mode = mode;
        this.journee = journee;
        this.title = title;
    }

    @Override
    public Object invoke(Object obj) {
        switch (mode) {
            case 0:
                // The argument must be a Context; anything else fails the cast.
                Context c = (Context) obj;
                ViewGroup root = ViewBuildersKt.createVerticalLayout(c);
                root.addView(new DividerView(c));
                LinearLayout statusRow = ViewBuildersKt.createStatusRow(c, journee, title, false);
                LinearLayout.LayoutParams params = ViewBuildersKt.createLayoutParams(0, 0, 7);
                // The top and bottom margins are 10 dp each, converted to pixels for this context;
                // the left and right margins stay 0.
                ViewBuildersKt.setMarginsWithDefaults(params, 0, ViewBuildersKt.dpToPx(c, 10), 0, ViewBuildersKt.dpToPx(c, 10), 5);
                root.addView(statusRow, params);
                return root;
            default:
                Context c2 = (Context) obj;
                return ViewBuildersKt.createStatusRow(c2, journee, title, false);
        }
    }
}
