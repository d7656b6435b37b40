// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package processing;

public class InputSurfaceListener {
    public InputSurfaceListener(Object processor, Object request, android.graphics.SurfaceTexture texture, android.view.Surface surface) {
    }
}
