// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds and Wrapper's library roles use; no job runs them.
package common;

public final class Logger {
    public static void log(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }
}
