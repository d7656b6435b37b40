// Stand-in for CameraX's Camera2Interop: camera2 options set on a use case's builder.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.core.Preview;

public final class Camera2Interop {
    private Camera2Interop() {
    }

    public static final class Extender<T> {
        private final Preview.Builder builder;

        public Extender(Preview.Builder builder) {
            this.builder = builder;
        }

        /** The callback told of each capture of the preview's session. */
        public Extender<T> setSessionCaptureCallback(CameraCaptureSession.CaptureCallback callback) {
            builder.sessionCaptureCallback = callback;
            return this;
        }
    }
}
