// Stand-in for CameraX's CameraInfo.
package androidx.camera.core;

public interface CameraInfo {
    boolean hasFlashUnit();

    /** The largest zoom ratio (CameraX gives it through getZoomState()). */
    float getMaxZoomRatio();

    /** The smallest zoom ratio, below 1 on a wider lens (CameraX gives it through getZoomState()). */
    float getMinZoomRatio();

    /** A camera2 characteristic, or null when the camera gives none (CameraX gives it through Camera2CameraInfo). */
    <T> T getCameraCharacteristic(android.hardware.camera2.CameraCharacteristics.Key<T> key);
}
