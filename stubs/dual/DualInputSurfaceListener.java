// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package dual;

public class DualInputSurfaceListener {
    public DualInputSurfaceListener(Object processor, android.graphics.SurfaceTexture texture, android.view.Surface surface) {
    }
}
