package camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import ma.evvavo.ScanActivity;

/**
 * The scan preview's capture callback (kind 3, the one the app makes): each capture's lens focus
 * distance goes to the scan screen, on the main thread, for the automatic zoom.
 */
public final class SessionCallback extends CameraCaptureSession.CaptureCallback {
    private final ScanActivity activity;

    public SessionCallback(int kind, Object activity) {
        this.activity = (ScanActivity) activity;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        Float distance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
        activity.runOnUiThread(() -> activity.focusDistance = distance);
    }
}
