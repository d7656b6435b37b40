package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;


import androidx.core.graphics.ColorUtils;

import app.ui.ViewBuildersKt;

import kotlin.jvm.internal.Intrinsics;

import ma.evvavo.R;

/**
 * Full-screen dialog. With z true the sheet is centred without a footer; with z false it sits at
 * the bottom with the footer.
 */
public final class SheetDialog extends Dialog {
    public final LinearLayout content;
    public final LinearLayout footer;

    public SheetDialog(Context context, boolean z) {
        super(context, R.style.Theme_App_Feuille);
        content = ViewBuildersKt.createVerticalLayout(context);
        footer = ViewBuildersKt.createVerticalLayout(context);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        FrameLayout frameLayout = new FrameLayout(context2);
        frameLayout.setBackgroundColor(ColorUtils.setAlphaComponent(context2.getColor(R.color.comptoir), 217));
        frameLayout.setOnClickListener(new ViewClickListener(4, this));
        ScrollView scrollView = new ScrollView(context2);
        scrollView.setFillViewport(false);
        // 2 is OVER_SCROLL_NEVER.
        scrollView.setOverScrollMode(2);
        LinearLayout createVerticalLayout = ViewBuildersKt.createVerticalLayout(context2);
        // Clickable so taps on the sheet are consumed and do not reach the outer frame's click
        // listener.
        createVerticalLayout.setClickable(true);
        content.setBackground(new PaperEdgeDrawable(context2, z, !z));
        // Top padding is 16 dp when centred and 20 dp otherwise; bottom padding is 16 dp when
        // centred and 12 dp otherwise.
        content.setPadding(ViewBuildersKt.dpToPx(context2, 16), ViewBuildersKt.dpToPx(context2, z ? 16 : 20), ViewBuildersKt.dpToPx(context2, 16), ViewBuildersKt.dpToPx(context2, !z ? 12 : 16));
        LinearLayout.LayoutParams createLayoutParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(createLayoutParams, ViewBuildersKt.dpToPx(context2, 12), 0, ViewBuildersKt.dpToPx(context2, 12), 0, 10);
        createVerticalLayout.addView(content, createLayoutParams);
        footer.setBackgroundColor(context2.getColor(R.color.comptoir));
        footer.setPadding(ViewBuildersKt.dpToPx(context2, 12), ViewBuildersKt.dpToPx(context2, 12), ViewBuildersKt.dpToPx(context2, 12), ViewBuildersKt.dpToPx(context2, 12));
        // footer is always built but is attached only for the bottom variant.
        if (!z) {
            createVerticalLayout.addView(footer);
        }
        scrollView.addView(createVerticalLayout, new FrameLayout.LayoutParams(-1, -2));
        // Gravity 17 centres the sheet and 80 places it at the bottom.
        frameLayout.addView(scrollView, new FrameLayout.LayoutParams(-1, -2, z ? 17 : 80));
        setContentView(frameLayout);
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen with a transparent background, and clearing
            // FLAG_DIM_BEHIND leaves the frame's own background as the only backdrop. Mode 16 is
            // SOFT_INPUT_ADJUST_RESIZE.
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.clearFlags(2);
            window.setSoftInputMode(16);
            if (Build.VERSION.SDK_INT >= 30) {
                window.setDecorFitsSystemWindows(false);
            }
        }
        frameLayout.setOnApplyWindowInsetsListener(new SystemBarsPadding());
        frameLayout.requestApplyInsets();
    }

    /**
     * Places the buttons in one row aligned to the end, with 16 dp before every button but the
     * first. The row goes into content after whatever was added before it.
     */
    public final void addButtons(TextView... textViewArr) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        LinearLayout createHorizontalLayout = ViewBuildersKt.createHorizontalLayout(context);
        createHorizontalLayout.setGravity(8388613);
        int length = textViewArr.length;
        for (int i = 0; i < length; i++) {
            TextView textView = textViewArr[i];
            LinearLayout.LayoutParams createLayoutParams = ViewBuildersKt.createLayoutParams(-2, -2, 4);
            int startMargin = 0;
            if (i > 0) {
                Context context2 = getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                startMargin = ViewBuildersKt.dpToPx(context2, 16);
            }
            ViewBuildersKt.setMarginsWithDefaults(createLayoutParams, startMargin, 0, 0, 0, 14);
            createHorizontalLayout.addView(textView, createLayoutParams);
        }
        content.addView(createHorizontalLayout);
    }

    /**
     * Adds a text block to content in call order.
     */
    public final void addMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "t");
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        TextView createTextView = ViewBuildersKt.createTextView(context, str, 14.0f, R.color.encre, true);
        LinearLayout.LayoutParams createLayoutParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        ViewBuildersKt.setMarginsWithDefaults(createLayoutParams, 0, 0, 0, ViewBuildersKt.dpToPx(context2, 8), 7);
        content.addView(createTextView, createLayoutParams);
    }
}
