/*
 * Builds a padded text row for a given context when invoked, in the Function1 form that view
 * builders take. The click handler controls how the row behaves. With a handler, the row gets a 48
 * dp minimum height, vertical centring and a listener that runs it; without one, it is plain text.
 */
package app.ui2;

import android.content.Context;
import android.widget.TextView;
import android.view.Gravity;

import app.ui.ViewBuildersKt;

import ma.evvavo.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TextRowBuilder implements Function1 {
    public final CharSequence text;
    public final float textSize;
    public final int color;
    public final Function0 onClick;

    public TextRowBuilder(CharSequence text, float textSize, int color, Function0 onClick) {
        this.text = text;
        this.textSize = textSize;
        this.color = color;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object o) {
        Context context = (Context) o;
        Function0 onClick = this.onClick;
        // The same flag is passed to createTextView, so the text styling also depends on whether a
        // handler exists.
        boolean clickable = onClick != null;
        TextView view = ViewBuildersKt.createTextView(context, text, textSize, color, clickable);
        view.setPadding(ViewBuildersKt.dpToPx(context, 16), ViewBuildersKt.dpToPx(context, 10), ViewBuildersKt.dpToPx(context, 16), ViewBuildersKt.dpToPx(context, 10));
        if (onClick != null) {
            // 48 dp is Android's recommended minimum height for a touch target.
            view.setMinHeight(ViewBuildersKt.dpToPx(context, 48));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setClickable(true);
            view.setFocusable(true);
            view.setOnClickListener(new RunActionListener(onClick, 3));
        }
        // Marks the row as an accessibility heading.
        view.setAccessibilityHeading(true);
        return view;
    }
}
