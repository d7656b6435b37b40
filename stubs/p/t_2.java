// Stand-in for a CameraX / camera2 internal that BackgroundTask's library kinds use; no job runs them.
package p;

public class t_2 {
    public final s_2.Camera a = new s_2.Camera();
}
