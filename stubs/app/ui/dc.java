// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package app.ui;

public final class dc {
    public static void c(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }
}
