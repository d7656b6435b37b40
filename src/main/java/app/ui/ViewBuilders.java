package app.ui;

import android.content.Context;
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

/**
 * Static factories for the rows, headers, lists and dialogs built in code for these screens.
 */
public abstract class ViewBuilders extends ViewBuildersKt {
    /**
     * Bit 2 of the flags selects 12sp text instead of 14sp, and bit 4 selects the sur_comptoir_2
     * color. For example, flags 6 gives 12sp in sur_comptoir_2, and flags 0 gives 14sp in
     * sur_comptoir.
     */
    public static ViewItem createCaption(CharSequence charSequence, int i) {
        float f;
        if ((i & 2) != 0) {
            f = 12.0f;
        } else {
            f = 14.0f;
        }
        int i2 = (i & 4) != 0 ? R.color.sur_comptoir_2 : R.color.sur_comptoir;
        // The flags are decoded before this check, so a null text fails here and not while
        // building the row.
        Intrinsics.checkNotNullParameter(charSequence, "t");
        return new ViewItem(new TextRowBuilder(charSequence, f, i2, null));
    }

    public static final ViewItem createResourceItem(int i, Function1 converter) {
        return new ViewItem(new StoreOrViewFunction(i, converter));
    }

    public static final ViewItem createActionItem(Function0 onKeyClickListener, Function1 converter) {
        return new ViewItem(new ContentRenderer(converter, 5, onKeyClickListener));
    }

    /**
     * Only the body text is required to be non-null. The message passed to addMessage is not
     * checked here.
     */
    public static final void showConfirmDialog(Context context, String str, String str2, Function0 onKeyClickListener) {
        Intrinsics.checkNotNullParameter(str2, "texte");
        SheetDialog sheetDialog = new SheetDialog(context, true);
        sheetDialog.addMessage(str);
        // The body view and its dp sizes come from the dialog's own context. The two buttons are
        // built with the caller's context.
        Context context2 = sheetDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        TextView createDefaultTextView = ViewBuildersKt.createDefaultTextView(context2, str2, 14.0f, R.color.encre, 8);
        LinearLayout.LayoutParams createLayoutParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        Context context3 = sheetDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        ViewBuildersKt.setMarginsWithDefaults(createLayoutParams, 0, 0, 0, ViewBuildersKt.dpToPx(context3, 8), 7);
        sheetDialog.content.addView(createDefaultTextView, createLayoutParams);
        // The cancel button only dismisses the dialog. The listener reaches only the "Supprimer"
        // button, through the ActionTask.
        sheetDialog.addButtons(new TextView[]{ViewBuildersKt.createClickableLabel(context, "Annuler", R.color.violet, new DismissDialogAction(sheetDialog, 2)), ViewBuildersKt.createClickableLabel(context, "Supprimer", R.color.etat_nonverse, new ActionTask(sheetDialog, 10, onKeyClickListener))});
        sheetDialog.show();
    }

    /**
     * Column header for the amount list: an empty leading view, a title that fills the free width,
     * then "Montant (DH)" and "Carte", with a 1dp rule underneath.
     */
    public static final LinearLayout createAmountRow(JourneeActivity journeeActivity, String str) {
        LinearLayout createVerticalLayout = ViewBuildersKt.createVerticalLayout(journeeActivity);
        createVerticalLayout.setBackgroundColor(journeeActivity.getColor(R.color.papier));
        createVerticalLayout.setPadding(ViewBuildersKt.dpToPx(journeeActivity, 16), 0, ViewBuildersKt.dpToPx(journeeActivity, 16), 0);
        LinearLayout createHorizontalLayout = ViewBuildersKt.createHorizontalLayout(journeeActivity);
        createHorizontalLayout.setMinimumHeight(ViewBuildersKt.dpToPx(journeeActivity, 31));
        // This empty view only reserves 24dp at the start of the row, ahead of the title.
        View view = new View(createVerticalLayout.getContext());
        LinearLayout.LayoutParams createLayoutParams = ViewBuildersKt.createLayoutParams(ViewBuildersKt.dpToPx(journeeActivity, 24), 1, 4);
        ViewBuildersKt.setMarginsWithDefaults(createLayoutParams, 0, 0, ViewBuildersKt.dpToPx(journeeActivity, 8), 0, 11);
        createHorizontalLayout.addView(view, createLayoutParams);
        // Width 0 with weight 1 gives the title all the width the wrap-content columns leave over.
        createHorizontalLayout.addView(ViewBuildersKt.createDefaultTextView(journeeActivity, str, 12.0f, R.color.encre_pale, 8), new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView createDefaultTextView2 = ViewBuildersKt.createDefaultTextView(journeeActivity, "Montant (DH)", 12.0f, R.color.encre_pale, 8);
        LinearLayout.LayoutParams createLayoutParams2 = ViewBuildersKt.createLayoutParams(-2, -2, 4);
        ViewBuildersKt.setMarginsWithDefaults(createLayoutParams2, ViewBuildersKt.dpToPx(journeeActivity, 8), 0, 0, 0, 14);
        createHorizontalLayout.addView(createDefaultTextView2, createLayoutParams2);
        TextView createDefaultTextView3 = ViewBuildersKt.createDefaultTextView(journeeActivity, "Carte", 12.0f, R.color.encre_pale, 8);
        // 8388613 is Gravity.END. Together with the 40dp minimum width, this keeps the "Carte"
        // header aligned to the end of its column.
        createDefaultTextView3.setGravity(8388613);
        createDefaultTextView3.setMinWidth(ViewBuildersKt.dpToPx(journeeActivity, 40));
        LinearLayout.LayoutParams createLayoutParams3 = ViewBuildersKt.createLayoutParams(-2, -2, 4);
        ViewBuildersKt.setMarginsWithDefaults(createLayoutParams3, ViewBuildersKt.dpToPx(journeeActivity, 8), 0, 0, 0, 14);
        createHorizontalLayout.addView(createDefaultTextView3, createLayoutParams3);
        createVerticalLayout.addView(createHorizontalLayout);
        View view2 = new View(createVerticalLayout.getContext());
        view2.setBackgroundColor(journeeActivity.getColor(R.color.encre));
        // A 1dp rule in the ink color closes the header.
        createVerticalLayout.addView(view2, ViewBuildersKt.createLayoutParams(-1, ViewBuildersKt.dpToPx(journeeActivity, 1), 4));
        return createVerticalLayout;
    }

    /**
     * Returns the list together with its adapter so the caller can fill it. The adapter is also
     * given the RecyclerView.
     */
    public static final Pair<RecyclerView, TicketListAdapter> createJournalList(BaseActivity baseActivity) {
        RecyclerView recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // With no item animator, data changes show at once and run no change animations.
        recyclerView.setItemAnimator(null);
        // Items may scroll through the padding area instead of being clipped at it.
        recyclerView.setClipToPadding(false);
        // 2 is View.OVER_SCROLL_NEVER, so no overscroll glow is drawn.
        recyclerView.setOverScrollMode(2);
        TicketListAdapter ticketListAdapter = new TicketListAdapter(recyclerView);
        recyclerView.setAdapter(ticketListAdapter);
        return new Pair(recyclerView, ticketListAdapter);
    }

    /**
     * A 14sp title over a 12sp pale subtitle, with a 4dp gap between them and 20dp of padding
     * above and below.
     */
    public static final LinearLayout createLabeledRow(Context context, String str, String str2) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        LinearLayout createVerticalLayout = ViewBuildersKt.createVerticalLayout(context);
        createVerticalLayout.setPadding(0, ViewBuildersKt.dpToPx(context, 20), 0, ViewBuildersKt.dpToPx(context, 20));
        createVerticalLayout.addView(ViewBuildersKt.createTextView(context, str, 14.0f, R.color.encre, true));
        TextView createDefaultTextView = ViewBuildersKt.createDefaultTextView(context, str2, 12.0f, R.color.encre_pale, 8);
        LinearLayout.LayoutParams createLayoutParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(createLayoutParams, 0, ViewBuildersKt.dpToPx(context, 4), 0, 0, 13);
        createVerticalLayout.addView(createDefaultTextView, createLayoutParams);
        return createVerticalLayout;
    }
}
