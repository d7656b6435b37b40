// Stand-in for a CameraX / camera2 internal that BackgroundTask's library kinds use; no job runs them.
package k0;

public class g_2 {
    public Object b;
}
