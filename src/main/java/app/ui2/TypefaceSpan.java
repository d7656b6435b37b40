/*
 * Applies one fixed typeface to a text range both when drawing and when measuring, so layout
 * widths match the glyphs drawn.
 */
package app.ui2;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(TextPaint p) {
        p.setTypeface(this.typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint p) {
        p.setTypeface(this.typeface);
    }
}
