// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package camera;

public class SurfaceRequest {
    public android.util.Size resolution;
    public boolean primary;

    public void setTransformationListener(java.util.concurrent.Executor executor, Object listener) {
    }

    public void provideSurface(android.view.Surface surface, java.util.concurrent.Executor executor, Object listener) {
    }
}
