// Stand-in for a CameraX / camera2 internal that BackgroundTask's library kinds use; no job runs them.
package x;

public interface c_2 {
    void c();
}
