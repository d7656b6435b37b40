// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package camera2;

public class CameraImpl {
    public RepeatingSurface meteringRepeating;
    public final Tracker useCaseTracker = new Tracker();

    public static String idOf(RepeatingSurface surface) {
        return String.valueOf(surface);
    }

    public void log(String message, Throwable error) {
    }

    public void updateCaptureSession() {
    }

    public static class Tracker {
        public final java.util.LinkedHashMap useCaseStates = new java.util.LinkedHashMap();

        public boolean isUseCaseAttached(String id) {
            return false;
        }
    }
}
