// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package processing;

public class SurfaceProcessor implements android.graphics.SurfaceTexture.OnFrameAvailableListener {
    public executors.CameraExecutor executor;
    public GlRenderer renderer;
    public final java.util.Map outputSurfaces = new java.util.HashMap();
    public int inputSurfaceCount;
    public android.os.Handler handler;

    @Override
    public void onFrameAvailable(android.graphics.SurfaceTexture texture) {
    }
}
