/*
 * Immutable description of one row in a summary section: its status kind, colour resource, plain
 * and styled label, detail and extra text, spoken description and the callback run when the row is
 * acted on.
 */
package app.ui2;

import android.text.SpannableString;
import kotlin.jvm.functions.Function0;

public final class SummaryRow {
    public final StatusKind kind;
    public final int color;
    public final String label;
    public final SpannableString styledLabel;
    public final String detail;
    public final String extra;
    public final String description;
    public final Function0 action;

    public SummaryRow(StatusKind kind, int color, String label, SpannableString styledLabel, String detail, String extra, String description, Function0 action) {
        this.kind = kind;
        this.color = color;
        this.label = label;
        this.styledLabel = styledLabel;
        this.detail = detail;
        this.extra = extra;
        this.description = description;
        this.action = action;
    }
}
