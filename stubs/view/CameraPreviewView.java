// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package view;

public class CameraPreviewView {
    public camera.SurfaceProvider implementation;
}
