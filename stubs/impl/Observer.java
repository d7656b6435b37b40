// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package impl;

public interface Observer {
    void onNewData(Object data);
}
