// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package dual;

public class DualGlRenderer {
    public boolean initialized;
    public Thread glThread;
    public int primaryTextureName;
    public int secondaryTextureName;

    public void registerOutputSurface(android.view.Surface surface) {
    }
}
