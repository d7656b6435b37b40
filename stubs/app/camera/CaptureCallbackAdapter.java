// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package app.camera;

public class CaptureCallbackAdapter extends android.hardware.camera2.CameraCaptureSession.CaptureCallback {
    public CaptureCallbackAdapter(a0.CallbackExecutor executor, android.hardware.camera2.CameraCaptureSession.CaptureCallback callback) {
    }
}
