// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package app.ui;

public final class AppLog {
    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
