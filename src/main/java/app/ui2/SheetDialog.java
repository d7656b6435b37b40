/*
 * Builds a dialog whose window covers the whole screen. A tinted FrameLayout backdrop holds a
 * ScrollView, and the ScrollView holds a sheet made of the content layout plus, for bottom sheets,
 * the footer. Callers fill content through addMessage and addButtons; each appends below what is
 * already there, so call order sets the visual order. The window is made edge to edge, and system
 * bar insets are handed to a SystemBarsPadding listener on the backdrop.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;


import androidx.core.graphics.ColorUtils;

import app.ui.ViewBuildersKt;

import kotlin.jvm.internal.Intrinsics;

import ma.evvavo.R;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Full-screen dialog. With centred true the sheet is centred without a footer; with centred false
 * it sits at the bottom with the footer.
 */
public final class SheetDialog extends Dialog {
    public final LinearLayout content;
    public final LinearLayout footer;

    public SheetDialog(Context context, boolean centred) {
        super(context, R.style.Theme_App_Feuille);
        content = ViewBuildersKt.createVerticalLayout(context);
        footer = ViewBuildersKt.createVerticalLayout(context);
        Context dialogContext = getContext();
        Intrinsics.checkNotNullExpressionValue(dialogContext, "getContext(...)");
        FrameLayout frameLayout = new FrameLayout(dialogContext);
        // The backdrop uses the comptoir colour with its alpha set to 217 out of 255, so the
        // screen behind shows through partly.
        frameLayout.setBackgroundColor(ColorUtils.setAlphaComponent(dialogContext.getColor(R.color.comptoir), 217));
        frameLayout.setOnClickListener(new ViewClickListener(4, this));
        ScrollView scrollView = new ScrollView(dialogContext);
        scrollView.setFillViewport(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout sheet = ViewBuildersKt.createVerticalLayout(dialogContext);
        // A clickable sheet takes the taps made on it, so they do not fall through to the
        // backdrop's click listener.
        sheet.setClickable(true);
        content.setBackground(new PaperEdgeDrawable(dialogContext, centred, !centred));
        // Side padding is 16dp. A centred sheet uses 16dp at top and bottom; a bottom sheet uses
        // 20dp at the top and 12dp at the bottom.
        content.setPadding(ViewBuildersKt.dpToPx(dialogContext, 16), ViewBuildersKt.dpToPx(dialogContext, centred ? 16 : 20), ViewBuildersKt.dpToPx(dialogContext, 16), ViewBuildersKt.dpToPx(dialogContext, !centred ? 12 : 16));
        LinearLayout.LayoutParams contentParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(contentParams, ViewBuildersKt.dpToPx(dialogContext, 12), 0, ViewBuildersKt.dpToPx(dialogContext, 12), 0, 10);
        sheet.addView(content, contentParams);
        footer.setBackgroundColor(dialogContext.getColor(R.color.comptoir));
        footer.setPadding(ViewBuildersKt.dpToPx(dialogContext, 12), ViewBuildersKt.dpToPx(dialogContext, 12), ViewBuildersKt.dpToPx(dialogContext, 12), ViewBuildersKt.dpToPx(dialogContext, 12));
        // The footer is always built and styled but is attached only to bottom sheets, so in a
        // centred dialog anything added to it is not shown.
        if (!centred) {
            sheet.addView(footer);
        }
        scrollView.addView(sheet, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // The scroll view wraps its height and is placed by gravity, at the centre or the bottom,
        // so a short sheet leaves the backdrop visible around it.
        frameLayout.addView(scrollView, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, centred ? Gravity.CENTER : Gravity.BOTTOM));
        setContentView(frameLayout);
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen with a transparent background, and clearing
            // FLAG_DIM_BEHIND leaves the frame's own background as the only backdrop.
            window.setLayout(MATCH_PARENT, MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the scroll view
            // gets only the space that is left.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // setDecorFitsSystemWindows exists only from API 30 (Android R), so older versions
            // keep their default layout behaviour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false);
            }
        }
        frameLayout.setOnApplyWindowInsetsListener(new SystemBarsPadding());
        // requestApplyInsets asks for a new inset dispatch, so the listener gets the current
        // insets without waiting for a later layout change.
        frameLayout.requestApplyInsets();
    }

    public final void addButtons(TextView... buttons) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        LinearLayout row = ViewBuildersKt.createHorizontalLayout(context);
        row.setGravity(Gravity.END);
        int length = buttons.length;
        // Example: three buttons get start margins of 0, 16dp and 16dp, so there is space only
        // between buttons, and the row is aligned to the end.
        for (int i = 0; i < length; i++) {
            TextView button = buttons[i];
            LinearLayout.LayoutParams buttonParams = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
            int startMargin = 0;
            if (i > 0) {
                startMargin = ViewBuildersKt.dpToPx(context, 16);
            }
            ViewBuildersKt.setMarginsWithDefaults(buttonParams, startMargin, 0, 0, 0, 14);
            row.addView(button, buttonParams);
        }
        content.addView(row);
    }

    public final void addMessage(String text) {
        // A null text fails here at Kotlin's parameter check, before any view is made. The message
        // gets an 8dp bottom margin.
        Intrinsics.checkNotNullParameter(text, "t");
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        TextView message = ViewBuildersKt.createTextView(context, text, 14.0f, R.color.encre, true);
        LinearLayout.LayoutParams messageParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(messageParams, 0, 0, 0, ViewBuildersKt.dpToPx(context, 8), 7);
        content.addView(message, messageParams);
    }
}
