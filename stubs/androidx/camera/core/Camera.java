// Stand-in for CameraX's Camera: a bound camera, its controls and what it can do.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
