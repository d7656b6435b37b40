// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package common;

public final class Logger {
    public static void log(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
