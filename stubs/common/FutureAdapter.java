// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package common;

public final class FutureAdapter {
    public static Object getFuture(Object resolver) {
        return null;
    }
}
