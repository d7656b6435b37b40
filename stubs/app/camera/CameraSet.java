// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package app.camera;

public class CameraSet {
    public final java.util.Collection<String> cameraIds = new java.util.ArrayList<>();

    public Object getCamera(String id) throws w.CameraUnavailable {
        return null;
    }
}
