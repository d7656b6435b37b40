// Stand-in for CameraX's Preview: the frames shown on screen.
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
    public SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    /** Where the stand-in camera shows each frame. */
    public interface SurfaceProvider {
        void show(Bitmap frame);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
