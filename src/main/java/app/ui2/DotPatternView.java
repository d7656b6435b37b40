/*
 * Fills a 6 dp tall strip with a repeating row of small dots. A single 6×6 dp tile holding one dot
 * is drawn once, kept in the static dotTile and reused by every later instance. A BitmapShader
 * repeats the tile across the width and clamps it vertically, and onDraw only fills the view's
 * rectangle with that shader.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import app.ui.ViewBuildersKt;

import ma.evvavo.R;

public final class DotPatternView extends View {
    /**
     * Shared by all instances, and sized and coloured from the context of the first view that
     * creates it; later views reuse it as it is.
     */
    public static Bitmap dotTile;
    public final Paint tilePaint;

    public DotPatternView(Context c) {
        super(c);
        this.tilePaint = new Paint();
        int tileSize = ViewBuildersKt.dpToPx(c, 6);
        Bitmap bitmap = dotTile;
        if (bitmap == null) {
            Bitmap tile = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(tile);
            float cx = tileSize / 2.0f;
            // The dot is centred horizontally and sits 1.5 dp above the bottom of the tile, with a
            // 0.75 dp radius, so it is 1.5 dp across.
            float dotY = tileSize - ViewBuildersKt.dpToPxFloat(c, 1.5f);
            float dotR = ViewBuildersKt.dpToPxFloat(c, 0.75f);
            Paint dot = new Paint(1);
            dot.setColor(c.getColor(R.color.encre_pale));
            cv.drawCircle(cx, dotY, dotR, dot);
            dotTile = tile;
            bitmap = tile;
        }
        // CLAMP repeats the tile's edge rows below its height, which only shows if the view is
        // taller than the 6 dp that onMeasure sets.
        this.tilePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP));
        // The pattern is decorative.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override // android.view.View
    public final void onDraw(Canvas c) {
        c.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.tilePaint);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        Context context = getContext();
        setMeasuredDimension(w, ViewBuildersKt.dpToPx(context, 6));
    }
}
