// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package camera2;

public class CaptureSession {
    public final Object sessionLock = new Object();
    public java.util.List<impl.DeferrableSurface> deferrableSurfaces;

    public boolean isOpen() {
        return false;
    }

    public void log(String message) {
    }
}
