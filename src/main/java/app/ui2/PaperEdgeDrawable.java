/*
 * Paints a paper-coloured shape whose top edge, bottom edge or both are a row of triangular teeth.
 * The outline is rebuilt into a Path whenever the bounds change, and draw only fills that cached
 * path, so nothing shows before the bounds are first set. getPadding reserves the tooth height on
 * each toothed side.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.ui.ViewBuildersKt;
import ma.evvavo.R;

/** La lisière denticulée du papier : le rectangle, mais un de ses
 *  bords (haut, bas ou les deux) remplacé par une rangée de dents. */
public final class PaperEdgeDrawable extends Drawable {
    public final boolean topEdge, bottomEdge;
    public final float edgeSize, toothWidth;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    /**
     * The argument order is bottomEdge before topEdge. Teeth are 4 dp tall and nominally 8 dp
     * wide.
     */
    public PaperEdgeDrawable(Context c, boolean bottomEdge, boolean topEdge) {
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
        edgeSize = ViewBuildersKt.dpToPxFloat(c, 4f);
        toothWidth = ViewBuildersKt.dpToPxFloat(c, 8f);
        paint.setColor(c.getColor(R.color.papier));
    }

    public void setAlpha(int a) { paint.setAlpha(a); }
    public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    public boolean getPadding(Rect p) {
        p.set(0, topEdge ? Math.round(edgeSize) : 0, 0, bottomEdge ? Math.round(edgeSize) : 0);
        return true;
    }

    @Override public void onBoundsChange(Rect b) {
        path.reset();
        final float left = b.left, right = b.right;
        // Each toothed side is inset by the tooth height, so the tooth tips reach exactly to the
        // bounds.
        final float top = b.top + (topEdge ? edgeSize : 0), bottom = b.bottom - (bottomEdge ? edgeSize : 0);
        final float width = right - left;
        if (width <= 0) return;
        // There is always at least one tooth. For example, a 100 px width with 16 px teeth gives
        // round(6.25) = 6 teeth, each step 16.67 px wide.
        final int n = Math.max(1, Math.round(width / toothWidth));
        final float step = width / n;
        path.moveTo(left, top);
        if (topEdge) {
            for (int i = 1; i <= n; i++) {
                path.lineTo((i - 0.5f) * step + left, top - edgeSize);
                path.lineTo(left + i * step, top);
            }
        } else path.lineTo(right, top);
        path.lineTo(right, bottom);
        if (bottomEdge) {
            // The bottom teeth run right to left so the outline keeps going around the shape
            // without crossing itself.
            for (int i = n; i > 0; i--) {
                path.lineTo((i - 0.5f) * step + left, bottom + edgeSize);
                path.lineTo(left + (i - 1) * step, bottom);
            }
        } else path.lineTo(left, bottom);
        path.close();
    }

    @Override public void draw(Canvas c) { c.drawPath(path, paint); }
}
