/*
 * Draws four corner brackets as a framing guide for the camera. The path is rebuilt whenever the
 * view's size or the top offset haut changes, and onDraw only strokes that cached path with the
 * paint.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.ui.ViewBuildersKt;

import ma.evvavo.R;
import ma.evvavo.ScanActivity;
import kotlin.jvm.internal.Intrinsics;

/** Viseur : quatre coins tracés à l'intérieur de la vue. Il ne rogne rien ; il n'est qu'un guide. */
public final class ViewfinderView extends View {
    public final Paint paint;
    public final Path path;
    /**
     * Extra top offset in pixels. The frame starts 20dp below it.
     */
    public float haut;

    public final float cornerSize;

    public ViewfinderView(ScanActivity activity) {
        super(activity);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the strokes.
        Paint p = new Paint(1);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(ViewBuildersKt.dpToPxFloat(activity, 3.0F));
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setColor(activity.getColor(R.color.viseur));
        this.paint = p;
        this.path = new Path();
        this.cornerSize = ViewBuildersKt.dpToPxFloat(activity, 24.0F);
        // The frame is only a guide, so screen readers skip it.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public final float getHaut() {
        return haut;
    }

    /**
     * Rebuilds the path at once, so the frame moves without waiting for a resize.
     */
    public final void setHaut(float value) {
        haut = value;
        rebuildPath();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        rebuildPath();
    }

    @Override
    public final void onDraw(Canvas c) {
        Intrinsics.checkNotNullParameter(c, "c");
        c.drawPath(path, paint);
    }

    public final void rebuildPath() {
        path.reset();
        // Insets the frame 28dp on each side and 20dp at top and bottom. For example, at 1px per
        // dp with width 400, height 600 and haut 100, left is 28, right 372, top 120 and bottom
        // 580.
        float left = ViewBuildersKt.dpToPxFloat(getContext(), 28.0F);
        float right = getWidth() - left;
        float top = haut + ViewBuildersKt.dpToPxFloat(getContext(), 20.0F);
        float bottom = getHeight() - ViewBuildersKt.dpToPxFloat(getContext(), 20.0F);
        // When the view is too small, the method returns with an empty path and without calling
        // invalidate.
        if (right <= left || bottom <= top) return;

        float size = this.cornerSize;
        // The signs of dx and dy point each arm inward, so the top-right corner uses -size
        // horizontally.
        drawCorner(this, left, top, size, size);
        drawCorner(this, right, top, -size, size);
        drawCorner(this, left, bottom, size, -size);
        drawCorner(this, right, bottom, -size, -size);
        invalidate();
    }

    public static final void drawCorner(ViewfinderView view, float x, float y, float dx, float dy) {
        // Each corner is one L shape: from the end of the horizontal arm to the corner, then along
        // the vertical arm.
        Path path = view.path;
        path.moveTo(x + dx, y);
        path.lineTo(x, y);
        path.lineTo(x, y + dy);
    }
}
