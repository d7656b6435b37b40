// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package camera2;

public class SessionUpdateResolver {
    public SessionUpdateResolver(CameraControl control, long sessionId) {
    }
}
