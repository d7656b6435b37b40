// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package camera2;

public interface CaptureResultHandler {
    boolean onCaptureResult(android.hardware.camera2.TotalCaptureResult result);
}
