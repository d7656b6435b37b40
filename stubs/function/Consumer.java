// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package function;

public interface Consumer {
    void accept(Object value);
}
