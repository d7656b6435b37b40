// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package q;

public class AvailabilityAdapter extends android.hardware.camera2.CameraManager.AvailabilityCallback {
    public final Object lock = new Object();
    public boolean disabled;

    public AvailabilityAdapter(a0.CallbackExecutor executor, app.camera.CameraAvailabilityCallback callback) {
    }
}
