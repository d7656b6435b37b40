// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package serial;

public class SerialExecutor {
    public void scheduleNext() {
    }
}
