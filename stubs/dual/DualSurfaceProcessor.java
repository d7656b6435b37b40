// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package dual;

public class DualSurfaceProcessor implements android.graphics.SurfaceTexture.OnFrameAvailableListener {
    public executors.CameraExecutor executor;
    public DualGlRenderer renderer;
    public final java.util.Map outputSurfaces = new java.util.HashMap();
    public int inputSurfaceCount;
    public android.os.Handler handler;
    public android.graphics.SurfaceTexture primaryTexture;
    public android.graphics.SurfaceTexture secondaryTexture;

    @Override
    public void onFrameAvailable(android.graphics.SurfaceTexture texture) {
    }
}
