// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package executors;

public class CameraExecutor implements java.util.concurrent.Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
