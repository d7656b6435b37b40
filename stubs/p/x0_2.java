// Stand-in for a CameraX / camera2 internal that BackgroundTask's library kinds use; no job runs them.
package p;

public class x0_2 {
}
