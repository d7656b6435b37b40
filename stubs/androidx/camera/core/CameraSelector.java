// Stand-in for CameraX's CameraSelector.
package androidx.camera.core;

public final class CameraSelector {
    /**
     * Filters no lens here, unlike CameraX's back-lens selector.
     */
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
