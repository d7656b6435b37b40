// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package app.camera;

public class StateCallbackAdapter extends android.hardware.camera2.CameraDevice.StateCallback {
    public StateCallbackAdapter(java.util.concurrent.Executor executor, android.hardware.camera2.CameraDevice.StateCallback callback) {
    }

    @Override
    public void onOpened(android.hardware.camera2.CameraDevice camera) {
    }

    @Override
    public void onDisconnected(android.hardware.camera2.CameraDevice camera) {
    }

    @Override
    public void onError(android.hardware.camera2.CameraDevice camera, int error) {
    }
}
