/*
 * Draws a dashed horizontal rule, 1 dp thick, across the full width of a view that is 2 dp tall.
 * The paint is built once in the constructor. onSizeChanged rebuilds the path along the vertical
 * centre, and onDraw only strokes that cached path.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.ui.ViewBuildersKt;

import ma.evvavo.R;

public final class DashedDividerView extends View {
    public final Paint linePaint;
    public final Path linePath = new Path();

    public DashedDividerView(Context c) {
        super(c);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the round dash caps.
        Paint p = new Paint(1);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(ViewBuildersKt.dpToPxFloat(c, 1.0f));
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setColor(c.getColor(R.color.coupe));
        // Each 2 dp dash is followed by a 3 dp gap, so the pattern repeats every 5 dp from phase
        // 0.
        p.setPathEffect(new DashPathEffect(new float[]{
                ViewBuildersKt.dpToPxFloat(c, 2.0f), ViewBuildersKt.dpToPxFloat(c, 3.0f)
        }, 0.0f));
        linePaint = p;
    }

    @Override // android.view.View
    public final void onDraw(Canvas c) {
        c.drawPath(linePath, linePaint);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        Context context = getContext();
        // The height is fixed at 2 dp whatever the parent allows, and the width takes the spec
        // size in every mode.
        setMeasuredDimension(w, ViewBuildersKt.dpToPx(context, 2));
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        linePath.reset();
        // For the 2 dp height this puts the line at 1 dp, so the 1 dp stroke fills the view from
        // top to bottom.
        float cy = h / 2.0f;
        linePath.moveTo(0.0f, cy);
        linePath.lineTo(w, cy);
    }
}
