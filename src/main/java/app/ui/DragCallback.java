/*
 * Callbacks for dragging a child View: subclasses choose which view to capture, clamp its proposed
 * left and top, and react to position changes, release velocities and drag-state changes.
 */
package app.ui;

import android.view.View;

public abstract class DragCallback {
    public abstract int clampViewPositionHorizontal(View child, int left);

    public abstract int clampViewPositionVertical(View child, int top);

    public abstract boolean tryCaptureView(View view, int pointerId);

    public abstract void onViewDragStateChanged(int state);

    public void onViewCaptured(View capturedChild, int activePointerId) {
    }

    public abstract void onViewPositionChanged(View view, int left, int top);

    public abstract void onViewReleased(View releasedChild, float xvel, float yvel);

    /**
     * Both drag ranges default to 0 unless overridden.
     */
    public int getViewHorizontalDragRange(View child) {
        return 0;
    }

    public int getViewVerticalDragRange() {
        return 0;
    }
}
