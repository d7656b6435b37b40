// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package camera2;

public class CameraControl {
    public view.CallbackRegistry callbackRegistry;

    public long updateSessionConfig() {
        return 0;
    }
}
