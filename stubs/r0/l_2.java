// Stand-in for a CameraX / camera2 internal that BackgroundTask's library kinds use; no job runs them.
package r0;

public interface l_2 {
    boolean cancel(boolean interrupt);
}
