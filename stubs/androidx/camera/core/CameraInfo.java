// Stand-in for CameraX's CameraInfo.
package androidx.camera.core;

public interface CameraInfo {
    boolean hasFlashUnit();

    /** The largest zoom ratio (CameraX gives it through getZoomState()). */
    float getMaxZoomRatio();
}
