// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package androidx.emoji2.text;

public class t_2 {
    public t_2(String cameraId) {
    }
}
