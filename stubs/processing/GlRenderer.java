// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package processing;

public class GlRenderer {
    public boolean initialized;
    public Thread glThread;
    public int textureName;

    public void registerOutputSurface(android.view.Surface surface) {
    }
}
