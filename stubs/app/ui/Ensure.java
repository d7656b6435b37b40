// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package app.ui;

public final class Ensure {
    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
