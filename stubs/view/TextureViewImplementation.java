// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package view;

public class TextureViewImplementation {
    public camera.SurfaceRequest surfaceRequest;
    public android.view.Surface previewSurface;
    public SurfaceCloseListener closeListener;
}
