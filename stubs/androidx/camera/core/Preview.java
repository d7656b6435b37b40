// Stand-in for CameraX's Preview: the frames shown on screen.
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
    public SurfaceProvider surfaceProvider;
    /** Told of each capture, when Camera2Interop set one. */
    public final android.hardware.camera2.CameraCaptureSession.CaptureCallback sessionCaptureCallback;

    private Preview(android.hardware.camera2.CameraCaptureSession.CaptureCallback sessionCaptureCallback) {
        this.sessionCaptureCallback = sessionCaptureCallback;
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    /** Where the stand-in camera shows each frame. */
    public interface SurfaceProvider {
        void show(Bitmap frame);
    }

    public static final class Builder {
        public android.hardware.camera2.CameraCaptureSession.CaptureCallback sessionCaptureCallback;

        public Preview build() {
            return new Preview(sessionCaptureCallback);
        }
    }
}
