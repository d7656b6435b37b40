// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package processing;

public interface SurfaceOutput {
    android.view.Surface getSurface(java.util.concurrent.Executor executor, Object closeListener);
}
