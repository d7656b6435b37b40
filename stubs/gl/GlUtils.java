// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package gl;

public final class GlUtils {
    public static void checkInitialized(boolean initialized, boolean expected) {
    }

    public static void checkGlThread(Thread thread) {
    }
}
