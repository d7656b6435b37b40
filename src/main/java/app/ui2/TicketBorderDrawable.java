/*
 * Draws a ticket border whose shape, width, dash and colour come from a TicketStatus and a compact
 * flag. The constructor fixes both paints and decides whether an inner ring exists; onBoundsChange
 * rebuilds the outer and inner paths through buildShape; draw only strokes the stored paths. The
 * paths stay empty until bounds are set, so nothing appears before setBounds or layout triggers
 * onBoundsChange.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bordure dessinée en Path selon le statut du ticket. Double trait (anneau intérieur)
 * pour VERSE / NON_VERSE en mode compact.
 */
public final class TicketBorderDrawable extends Drawable {

    public final @NonNull TicketStatus style;

    public final boolean compact;

    /**
     * Screen density in pixels per dp, used to scale stroke widths, dashes, notches and radii.
     */
    public final float density;

    public final @NonNull Paint strokePaint;

    public final @NonNull Paint innerPaint;

    /**
     * True only for VERSE or NON_VERSE in compact mode; both onBoundsChange and draw check it.
     */
    public final boolean hasInner;

    public final @NonNull Path outerPath;

    public final @NonNull Path innerPath;

    public TicketBorderDrawable(@NonNull Context context, @NonNull TicketStatus style, boolean compact) {
        this.style = style;
        this.compact = compact;
        density = context.getResources().getDisplayMetrics().density;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getColor(style.colorRes));
        paint.setStrokeJoin(Paint.Join.MITER);

        // Trait : 1 pour MAJ, 3 en mode compact (hors SANS_TICKET et ATTENTE), 2 sinon ;
        // pointillé pour les « sans ticket ».
        float strokeWidth;
        if (style == TicketStatus.MAJ) {
            strokeWidth = 1f;
        } else {
            strokeWidth = 2f;
            if (compact && style != TicketStatus.SANS_TICKET && style != TicketStatus.ATTENTE) {
                strokeWidth = 3f;
            }
        }
        // Widths are in dp: at density 2 a compact VERSE border is 6 px wide and a MAJ border 2
        // px.
        paint.setStrokeWidth(strokeWidth * density);
        if (style == TicketStatus.SANS_TICKET) {
            // Dashes of 4 dp separated by gaps of 3 dp.
            paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0f));
        }
        strokePaint = paint;

        // The inner paint copies the outer one, colour and effects included, but always strokes 1
        // dp wide.
        Paint inner = new Paint(strokePaint);
        inner.setStrokeWidth(density);
        innerPaint = inner;
        hasInner = compact && (style == TicketStatus.VERSE || style == TicketStatus.NON_VERSE);

        outerPath = new Path();
        innerPath = new Path();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both paints so that the inner ring fades along with the outer stroke.
        strokePaint.setAlpha(alpha);
        innerPaint.setAlpha(alpha);
    }

    /**
     * Both the outer stroke and the inner ring receive the filter.
     */
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        strokePaint.setColorFilter(colorFilter);
        innerPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(@NonNull Rect b) {
        // Insetting by half the stroke width keeps the whole line inside the bounds: a 6 px stroke
        // is centred 3 px in from each edge.
        float inset = strokePaint.getStrokeWidth() / 2f;
        RectF bounds = new RectF(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);

        float notch = (compact ? 10f : 7f) * density;   // taille du coin coupé
        float radius = 6 * density;                      // rayon d'arrondi
        buildShape(outerPath, bounds, notch, radius);
        if (hasInner) {
            // At density 2 in compact mode the inner ring sits 12 px inside the outer path, with a
            // 12 px notch and a 4 px radius against the outer 20 px and 12 px.
            float margin = 6 * density;
            RectF ib = new RectF(
                    bounds.left + margin, bounds.top + margin,
                    bounds.right - margin, bounds.bottom - margin);
            buildShape(innerPath, ib, notch * 0.6f, 2 * density);
        }
    }

    // Forme choisie selon le rang du statut dans l'énumération.
    public final void buildShape(@NonNull Path path, @NonNull RectF r, float notch, float radius) {
        // Reset first, because the same Path objects are rebuilt on every bounds change.
        path.reset();
        // Shapes follow the enum order, so reordering the TicketStatus constants changes the shape
        // each status gets; ordinals 2 and 5 share the plain rectangle, and any ordinal past 5
        // throws.
        switch (style.ordinal()) {
            case 0:
                path.addRoundRect(r, radius, radius, Path.Direction.CW);
                break;
            case 1:
                path.moveTo(r.left + notch, r.top);
                path.lineTo(r.right - notch, r.top);
                path.lineTo(r.right, r.top + notch);
                path.lineTo(r.right, r.bottom - notch);
                path.lineTo(r.right - notch, r.bottom);
                path.lineTo(r.left + notch, r.bottom);
                path.lineTo(r.left, r.bottom - notch);
                path.lineTo(r.left, r.top + notch);
                path.close(); // coins coupés égaux sur les 4 angles
                break;
            case 2:
            case 5:
                path.addRect(r, Path.Direction.CW);
                break;
            case 3: {
                float d = r.height() / 2f; // hexagone : pointes à mi-hauteur à gauche et à droite
                path.moveTo(r.left + d, r.top);
                path.lineTo(r.right - d, r.top);
                path.lineTo(r.right, r.centerY());
                path.lineTo(r.right - d, r.bottom);
                path.lineTo(r.left + d, r.bottom);
                path.lineTo(r.left, r.centerY());
                path.close();
                break;
            }
            case 4: {
                float d = r.height() / 2f; // pilule : extrémités en demi-cercle
                path.addRoundRect(r, d, d, Path.Direction.CW);
                break;
            }
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    @Override
    public void draw(@NonNull Canvas c) {
        c.drawPath(outerPath, strokePaint);
        if (hasInner) {
            c.drawPath(innerPath, innerPaint);
        }
    }
}
