// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package camera2;

public class CaptureResultListener {
    public final java.util.HashSet handlers = new java.util.HashSet();
}
