package app.ui2;

import android.text.SpannableString;

/**
 * Immutable panel row. Changing kind, colour or description means building a new row with the
 * other fields copied over.
 */
public final class SummaryRow {
    public final StatusKind kind;
    public final int color;
    public final String label;
    public final SpannableString styledLabel;
    public final String detail;
    public final String extra;
    public final String description;
    public final n5.a_2 action;

    public SummaryRow(StatusKind kind, int color, String label, SpannableString styledLabel, String detail, String extra, String description, n5.a_2 action) {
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
