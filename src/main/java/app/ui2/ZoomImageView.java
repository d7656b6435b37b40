/*
 * Shows a drawable through an image matrix. fitToView resets the matrix to the fitted scale each
 * time a bitmap is set or the view is resized. The scale detector multiplies the matrix around the
 * pinch focus, and single-finger moves translate it. fitScale is shared by fitting and pinching as
 * the reference for both zoom bounds.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A photo that fits the view, then zooms with two fingers (up to 5 times the fitted size) and
 * moves with one.
 */
public final class ZoomImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    /**
     * Scale that shows the whole drawable. A pinch keeps the matrix scale between this value and
     * five times it.
     */
    private float fitScale = 1f;
    private float lastX;
    private float lastY;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // The step is clamped so the result stays in range. At scale 2 with fitScale 0.5
                // the factor lies between 0.25 and 1.25, so the new scale ends between 0.5 and
                // 2.5.
                float factor = Math.max(fitScale / scale, Math.min(detector.getScaleFactor(), 5 * fitScale / scale));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    /** The whole photo, centred, as large as the view allows. */
    public void fitToView() {
        Drawable d = getDrawable();
        // Nothing is fitted without a drawable or before layout has given the view a size.
        // onSizeChanged calls again once the size is known.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit. A 2000×1000 photo in a 1000×1000 view gives
        // 0.5: it is drawn 1000×500 and moved 250 down to centre it.
        fitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The scale is read back from the matrix because pinches are applied to it directly. Only
        // scaling and translation are ever applied, so MSCALE_X is the zoom.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        // Panning is skipped while a pinch runs. lastX and lastY are updated on every
        // single-pointer event, ACTION_DOWN included, so the first move is measured from where the
        // finger landed.
        if (event.getPointerCount() == 1 && !scaler.isInProgress()) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(matrix);
            }
            lastX = event.getX();
            lastY = event.getY();
        }
        // Returning true keeps the view receiving the rest of each gesture.
        return true;
    }
}
