/*
 * Builds, for a given Context, one list row for a ticket. The row has a weighted text column with
 * the amount, STAN and card, the label and an optional "Versé" tag, followed by a 44dp photo
 * thumbnail when the ticket has a photo path. The thumbnail image is loaded asynchronously through
 * FileLoader, and tapping it is handled by a ContextualClickListener bound to the owning
 * OrphelinsActivity. The row's content description repeats the same data as one sentence.
 */
package app.ui2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;

import app.ui.TextFormat;
import app.ui.ViewBuildersKt;

import ma.evvavo.OrphelinsActivity;
import ma.evvavo.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/** Une ligne ticket : montant, STAN et carte, libellé, badge et vignette. */
public final class TicketRowBuilder implements Function1 {
    public final Ticket2 ticket;
    public final String label;
    public final boolean showVerseBadge;
    public final OrphelinsActivity activity;
    public TicketRowBuilder(Ticket2 ticket, String label, boolean showVerseBadge, OrphelinsActivity activity) { this.ticket = ticket; this.label = label; this.showVerseBadge = showVerseBadge; this.activity = activity; }
    /**
     * Called as a Function1 whose argument must be a Context. The returned Object is the built
     * LinearLayout.
     */
    @Override public Object invoke(Object context) {
        Context c = (Context) context;
        int mode = OrphelinsActivity.DEFAULT_MODE;
        Intrinsics.checkNotNullParameter(c, "x");
        LinearLayout row = ViewBuildersKt.createHorizontalLayout(c);
        // The row is at least 56dp tall whatever its content.
        row.setMinimumHeight(ViewBuildersKt.dpToPx(c, 56));
        ViewGroup column = ViewBuildersKt.createVerticalLayout(c);
        Ticket2 ticket = this.ticket;
        long cts = ticket.cts;
        String photo = ticket.photo;
        // The amount in cents is formatted by ViewBuildersKt.formatAmount and shown at 18sp in the
        // ink color.
        column.addView(ViewBuildersKt.createTextView(c, ViewBuildersKt.formatAmount(6, cts), 18.0f, R.color.encre, true));
        String stan = ticket.stan;
        // A null STAN or card is shown as the placeholder, for example "STAN à compléter · carte
        // 1234".
        String na = "à compléter";
        if (stan == null) stan = na;
        String carte = ticket.carte;
        if (carte == null) carte = na;
        TextView meta = ViewBuildersKt.createDefaultTextView(c, "STAN " + stan + " · carte " + carte, 14.0f, 0, 12);
        LinearLayout.LayoutParams metaLp = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(metaLp, 0, ViewBuildersKt.dpToPx(c, 2), 0, 0, 13);
        column.addView(meta, metaLp);
        String label = this.label;
        TextView subtitle = ViewBuildersKt.createDefaultTextView(c, label, 12.0f, R.color.encre_pale, 8);
        LinearLayout.LayoutParams lp1 = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(lp1, 0, ViewBuildersKt.dpToPx(c, 2), 0, 0, 13);
        column.addView(subtitle, lp1);
        // The "Versé" tag uses the VERSE status color and wraps its text, with 6dp above it.
        if (showVerseBadge) {
            TextView tag = ViewBuildersKt.createTagView(c, "Versé", TicketStatus.VERSE, false);
            LinearLayout.LayoutParams tagLp = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
            ViewBuildersKt.setMarginsWithDefaults(tagLp, 0, ViewBuildersKt.dpToPx(c, 6), 0, 0, 13);
            column.addView(tag, tagLp);
        }
        // Width 0 with weight 1 lets the column take all the space left beside the thumbnail.
        row.addView(column, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
        // A blank or empty photo path adds no thumbnail and starts no file load.
        if (!StringsKt.isBlank(photo)) {
            ImageView thumb = new ImageView(c);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(c.getColor(R.color.coupe));
            thumb.setContentDescription("Photo du ticket. Appuyer pour agrandir");
            thumb.setClickable(true); thumb.setFocusable(true);
            // Tapping the thumbnail goes to ContextualClickListener variant 1 with this ticket.
            thumb.setOnClickListener(new ContextualClickListener(this.activity, ticket, 1));
            LinearLayout.LayoutParams th = ViewBuildersKt.createLayoutParams(ViewBuildersKt.dpToPx(c, 44), ViewBuildersKt.dpToPx(c, 44), 4);
            ViewBuildersKt.setMarginsWithDefaults(th, ViewBuildersKt.dpToPx(c, 12), 0, 0, 0, 14);
            row.addView(thumb, th);
            ExecutorService ex = FileLoader.executor;
            // The photo file is requested at the 44dp target size, and the result goes to
            // ContentRenderer variant 3, which is bound to this thumbnail view.
            FileLoader.loadFile(PharmacieStore.getDepot().getFile(photo), ViewBuildersKt.dpToPx(c, 44), new ContentRenderer(this.activity, 3, thumb));
        }
        String description = TextFormat.spokenAmount(cts);
        String stanFmt = ticket.stan; if (stanFmt == null) stanFmt = na;
        String carteFmt = ticket.carte; if (carteFmt == null) carteFmt = na;
        // Screen readers get the whole row as one sentence: amount, STAN, card, label. Missing
        // values read as "à compléter".
        row.setContentDescription(description + ". STAN " + stanFmt + ". Carte " + carteFmt + ". " + label + ".");
        return row;
    }
}
