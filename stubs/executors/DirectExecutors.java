// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package executors;

public final class DirectExecutors {
    public static java.util.concurrent.Executor direct() {
        return Runnable::run;
    }
}
