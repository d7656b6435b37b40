package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ui.ViewBuilders;

import ma.evvavo.R;

public final class DividerView extends View {

    public final Paint paint;
    public final float lineHeight;

    public DividerView(Context c) {
        super(c);
        Paint p = new Paint();
        p.setColor(c.getColor(R.color.encre));
        paint = p;
        // One dp in pixels, kept as a float. At density 2.0 the two bars span 0–2 px and 6–8 px.
        lineHeight = ViewBuilders.dpToPxFloat(c, 1.0f);
    }

    // Double filet : deux traits d'une épaisseur séparés de deux épaisseurs.
    @Override
    public final void onDraw(Canvas c) {
        c.drawRect(0, 0, (float) getWidth(), lineHeight, paint);
        c.drawRect(0, 3 * lineHeight, (float) getWidth(), 4 * lineHeight, paint);
    }

    /**
     * The height is fixed at 4 dp, the bottom edge of the second bar (4 × lineHeight). The width
     * is the spec size, whatever its mode.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), ViewBuilders.dpToPx(getContext(), 4));
    }
}
