// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package impl;

public class UseCaseState {
    public boolean active;
    public boolean attached;
}
