/*
 * Builds the app's small view pieces in code: list items wrapping text, resource and action
 * renderers, a sheet confirmation dialog, a column header row for amounts, the journal
 * RecyclerView with its adapter, and a two-line labeled block. Sizes go through dpToPx, text
 * through the ViewBuildersKt text-view factories, and colors come from R.color resources.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ActionTask;
import app.ui2.BaseActivity;
import app.ui2.ContentRenderer;
import app.ui2.DismissDialogAction;
import app.ui2.SheetDialog;
import app.ui2.StoreOrViewFunction;
import app.ui2.TextRowBuilder;
import app.ui2.TicketListAdapter;
import app.ui2.ViewItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import ma.evvavo.JourneeActivity;
import ma.evvavo.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public abstract class ViewBuilders extends ViewBuildersKt {
    public static ViewItem createCaption(CharSequence text, int flags) {
        float size;
        // Bit 2 of flags selects the smaller size 12 and bit 4 the alternate color; for example,
        // flags 6 gives 12 in sur_comptoir_2, and flags 0 gives 14 in sur_comptoir.
        if ((flags & 2) != 0) {
            size = 12.0f;
        } else {
            size = 14.0f;
        }
        int color = (flags & 4) != 0 ? R.color.sur_comptoir_2 : R.color.sur_comptoir;
        // The null check runs after size and color are chosen but before the builder is created,
        // so a null text never reaches TextRowBuilder.
        Intrinsics.checkNotNullParameter(text, "t");
        return new ViewItem(new TextRowBuilder(text, size, color, null));
    }

    /**
     * kind and converter pass straight to StoreOrViewFunction; this method only wraps them in a
     * ViewItem.
     */
    public static final ViewItem createResourceItem(int kind, Function1 converter) {
        return new ViewItem(new StoreOrViewFunction(kind, converter));
    }

    public static final ViewItem createActionItem(Function0 onKeyClickListener, Function1 converter) {
        return new ViewItem(new ContentRenderer(converter, 5, onKeyClickListener));
    }

    public static final void showConfirmDialog(Context context, String title, String texte, Function0 onKeyClickListener) {
        Intrinsics.checkNotNullParameter(texte, "texte");
        SheetDialog sheetDialog = new SheetDialog(context, true);
        sheetDialog.addMessage(title);
        // The body is created with the dialog's own context, while the two buttons use the
        // caller's context.
        Context dialogContext = sheetDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(dialogContext, "getContext(...)");
        TextView body = ViewBuildersKt.createDefaultTextView(dialogContext, texte, 14.0f, R.color.encre, 8);
        LinearLayout.LayoutParams bodyParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(bodyParams, 0, 0, 0, ViewBuildersKt.dpToPx(dialogContext, 8), 7);
        sheetDialog.content.addView(body, bodyParams);
        // "Annuler" runs DismissDialogAction on the sheet, and "Supprimer", colored etat_nonverse,
        // runs ActionTask, which is the only button given onKeyClickListener.
        sheetDialog.addButtons(new TextView[]{ViewBuildersKt.createClickableLabel(context, "Annuler", R.color.violet, new DismissDialogAction(sheetDialog, 2)), ViewBuildersKt.createClickableLabel(context, "Supprimer", R.color.etat_nonverse, new ActionTask(sheetDialog, 10, onKeyClickListener))});
        // show comes last, so the dialog opens with its message, body and buttons already added.
        sheetDialog.show();
    }

    /**
     * The header is a vertical column with a papier background and 16dp side padding, holding one
     * row of at least 31dp and a 1dp encre rule under it.
     */
    public static final LinearLayout createAmountRow(JourneeActivity journeeActivity, String title) {
        LinearLayout header = ViewBuildersKt.createVerticalLayout(journeeActivity);
        header.setBackgroundColor(journeeActivity.getColor(R.color.papier));
        header.setPadding(ViewBuildersKt.dpToPx(journeeActivity, 16), 0, ViewBuildersKt.dpToPx(journeeActivity, 16), 0);
        LinearLayout row = ViewBuildersKt.createHorizontalLayout(journeeActivity);
        row.setMinimumHeight(ViewBuildersKt.dpToPx(journeeActivity, 31));
        View spacer = new View(header.getContext());
        // A blank spacer 24dp wide and 1 pixel tall leads the row, ahead of the title.
        LinearLayout.LayoutParams spacerParams = ViewBuildersKt.createLayoutParams(ViewBuildersKt.dpToPx(journeeActivity, 24), 1, 4);
        ViewBuildersKt.setMarginsWithDefaults(spacerParams, 0, 0, ViewBuildersKt.dpToPx(journeeActivity, 8), 0, 11);
        row.addView(spacer, spacerParams);
        // Zero width with weight 1 makes the title take the space left after the other children,
        // pushing "Montant (DH)" and "Carte" to the row's end.
        row.addView(ViewBuildersKt.createDefaultTextView(journeeActivity, title, 12.0f, R.color.encre_pale, 8), new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f));
        TextView amountHeader = ViewBuildersKt.createDefaultTextView(journeeActivity, "Montant (DH)", 12.0f, R.color.encre_pale, 8);
        LinearLayout.LayoutParams amountParams = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
        ViewBuildersKt.setMarginsWithDefaults(amountParams, ViewBuildersKt.dpToPx(journeeActivity, 8), 0, 0, 0, 14);
        row.addView(amountHeader, amountParams);
        TextView cardHeader = ViewBuildersKt.createDefaultTextView(journeeActivity, "Carte", 12.0f, R.color.encre_pale, 8);
        // Together with the 40dp minimum width, Gravity.END keeps the "Carte" header aligned to
        // the end of its column.
        cardHeader.setGravity(Gravity.END);
        cardHeader.setMinWidth(ViewBuildersKt.dpToPx(journeeActivity, 40));
        LinearLayout.LayoutParams cardParams = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
        ViewBuildersKt.setMarginsWithDefaults(cardParams, ViewBuildersKt.dpToPx(journeeActivity, 8), 0, 0, 0, 14);
        row.addView(cardHeader, cardParams);
        header.addView(row);
        View rule = new View(header.getContext());
        rule.setBackgroundColor(journeeActivity.getColor(R.color.encre));
        // MATCH_PARENT width and a 1dp height draw the rule across the full header.
        header.addView(rule, ViewBuildersKt.createLayoutParams(MATCH_PARENT, ViewBuildersKt.dpToPx(journeeActivity, 1), 4));
        return header;
    }

    /**
     * Returns both the list and its adapter, so callers can place the view and feed data to the
     * adapter directly.
     */
    public static final Pair<RecyclerView, TicketListAdapter> createJournalList(BaseActivity baseActivity) {
        RecyclerView recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // A null item animator makes adapter changes appear without add, remove or change
        // animations.
        recyclerView.setItemAnimator(null);
        // With clipToPadding off, items scroll into the padding area instead of being cut at its
        // edge.
        recyclerView.setClipToPadding(false);
        // No overscroll glow is drawn.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        TicketListAdapter ticketListAdapter = new TicketListAdapter(recyclerView);
        recyclerView.setAdapter(ticketListAdapter);
        return new Pair(recyclerView, ticketListAdapter);
    }

    /**
     * Stacks a size 14 title over a size 12 pale subtitle inside 20dp top and bottom padding, with
     * a 4dp margin on the subtitle.
     */
    public static final LinearLayout createLabeledRow(Context context, String title, String subtitle) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        LinearLayout column = ViewBuildersKt.createVerticalLayout(context);
        column.setPadding(0, ViewBuildersKt.dpToPx(context, 20), 0, ViewBuildersKt.dpToPx(context, 20));
        column.addView(ViewBuildersKt.createTextView(context, title, 14.0f, R.color.encre, true));
        TextView subtitleView = ViewBuildersKt.createDefaultTextView(context, subtitle, 12.0f, R.color.encre_pale, 8);
        LinearLayout.LayoutParams subtitleParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(subtitleParams, 0, ViewBuildersKt.dpToPx(context, 4), 0, 0, 13);
        column.addView(subtitleView, subtitleParams);
        return column;
    }
}
