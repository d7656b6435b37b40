// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package listeners;

public class OutputCloseListener {
    public OutputCloseListener(Object processor, int kind, Object output) {
    }
}
