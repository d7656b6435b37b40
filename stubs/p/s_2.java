// Stand-in for a CameraX / camera2 internal that BackgroundTask's library kinds use; no job runs them.
package p;

public class s_2 {
    public final Camera c = new Camera();

    public static class Camera {
        public int L;

        public void J(boolean value) {
        }

        public void B() {
        }
    }
}
