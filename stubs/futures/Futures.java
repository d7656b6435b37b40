// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package futures;

public final class Futures {
    public static void propagate(boolean cancel, Object future, concurrent.Completer completer, java.util.concurrent.Executor executor) {
    }
}
