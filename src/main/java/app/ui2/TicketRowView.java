/*
 * A reusable list row for one ticket summary. The constructor builds a horizontal line of status
 * icon, label, amount and secondary text, with a footer line and a dashed divider beneath, and
 * bind fills them from a SummaryRow. A missing label or secondary text shows a tinted warning icon
 * in place of text. The row is clickable only when the SummaryRow carries an action.
 */
package app.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import app.ui.ViewBuildersKt;

import ma.evvavo.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public final class TicketRowView extends LinearLayout {
    public final ImageView icon;
    public final TextView label;
    public final TextView amount;
    public final TextView subtitle;
    public final TextView footer;
    /**
     * Warning drawable placed beside the label or the subtitle when its text is missing.
     */
    public final Drawable warningIcon;

    public TicketRowView(Context c) {
        super(c);
        Intrinsics.checkNotNullParameter(c, "c");

        icon = new android.widget.ImageView(c);

        label = ViewBuildersKt.createDefaultTextView(c, "", 14.0f, 0, 12);

        amount = ViewBuildersKt.createTextView(c, "", 18.0f, R.color.encre, true);
        amount.setMaxLines(1);
        amount.setGravity(Gravity.END);
        subtitle = ViewBuildersKt.createDefaultTextView(c, "", 14.0f, 0, 12);
        subtitle.setGravity(Gravity.END);
        subtitle.setMaxLines(1);

        footer = ViewBuildersKt.createDefaultTextView(c, "", 12.0f, R.color.encre_pale, 8);

        Drawable base = c.getDrawable(R.drawable.ic_pointage_sans_ticket);
        Intrinsics.checkNotNull(base);
        // mutate gives this view its own drawable state, so the alert tint does not spread to
        // other users of the same resource.
        Drawable warn = base.mutate();
        warn.setTint(c.getColor(R.color.etat_alerte));
        // Bounds are set by hand because setCompoundDrawables, used in bind, draws drawables at
        // their existing bounds; here they are 16 dp square.
        warn.setBounds(0, 0, ViewBuildersKt.dpToPx(c, 16), ViewBuildersKt.dpToPx(c, 16));
        warningIcon = warn;

        setOrientation(LinearLayout.VERTICAL);
        setBackground(ViewBuildersKt.createPressedBackground(c));

        LinearLayout row = ViewBuildersKt.createHorizontalLayout(c);
        row.setMinimumHeight(ViewBuildersKt.dpToPx(c, 54));

        LinearLayout.LayoutParams iconParams = ViewBuildersKt.createLayoutParams(
                ViewBuildersKt.dpToPx(c, 24), ViewBuildersKt.dpToPx(c, 24), 4);
        ViewBuildersKt.setMarginsWithDefaults(iconParams, 0, 0, ViewBuildersKt.dpToPx(c, 8), 0, 11);
        row.addView(icon, iconParams);
        // The label takes the zero-width weighted slot, so it absorbs the free space and pushes
        // amount and subtitle to the end.
        row.addView(label, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f));

        LinearLayout.LayoutParams amountParams = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
        ViewBuildersKt.setMarginsWithDefaults(amountParams, ViewBuildersKt.dpToPx(c, 8), 0, 0, 0, 14);
        row.addView(amount, amountParams);

        LinearLayout.LayoutParams subParams = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
        ViewBuildersKt.setMarginsWithDefaults(subParams, ViewBuildersKt.dpToPx(c, 8), 0, 0, 0, 14);
        row.addView(subtitle, subParams);
        // A 40 dp minimum width keeps the subtitle column from collapsing when its text is short
        // or empty.
        subtitle.setMinWidth(ViewBuildersKt.dpToPx(c, 40));

        addView(row);

        LinearLayout.LayoutParams footerParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(footerParams, ViewBuildersKt.dpToPx(c, 32), 0, 0, ViewBuildersKt.dpToPx(c, 6), 6);
        addView(footer, footerParams);
        addView(new DashedDividerView(c));
    }

    public final void bind(SummaryRow d) {
        Intrinsics.checkNotNullParameter(d, "d");
        final String footerText = d.extra;
        final String secondLabel = d.detail;
        final String primaryText = d.label;
        final Function0 clickAction = d.action;
        final StatusKind status = d.kind;
        final int iconTint = d.color;

        // A null status clears both the image and its description, so a reused row does not keep
        // the previous ticket's icon.
        if (status == null) {
            icon.setImageDrawable(null);
            icon.setContentDescription(null);
        } else {
            icon.setImageResource(status.icon);
            Context context = icon.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            icon.setImageTintList(ColorStateList.valueOf(context.getColor(iconTint)));
            icon.setContentDescription(status.label);
        }

        String primary = primaryText != null ? primaryText : "";
        label.setText(primary);
        // A null label shows empty text with the warning icon at its start; any non-null label,
        // even an empty one, shows no icon.
        label.setCompoundDrawables(primaryText == null ? warningIcon : null, null, null, null);

        amount.setText(d.styledLabel);

        String secondary = secondLabel != null ? secondLabel : "";
        subtitle.setText(secondary);
        // The subtitle's warning icon sits at its end, mirroring the label.
        subtitle.setCompoundDrawables(null, null, secondLabel == null ? warningIcon : null, null);

        // The footer is hidden entirely when extra is null, not left as an empty line.
        ViewBuildersKt.setVisibleOrGone(footer, footerText != null);
        footer.setText(footerText != null ? footerText : "");

        setContentDescription(d.description);
        setClickable(clickAction != null);
        // The row stays focusable even without an action, so accessibility services can still
        // reach its description.
        setFocusable(true);
        // setOnClickListener makes a view clickable even when given null, so clickability is
        // turned off again afterwards for rows without an action.
        setOnClickListener(clickAction != null ? new ViewClickListener(6, d) : null);
        if (clickAction == null) {
            setClickable(false);
        }
    }
}
