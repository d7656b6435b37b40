// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package concurrent;

public interface Completer {
    boolean set(Object value);
}
