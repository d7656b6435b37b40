// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package runnables;

public class ModelEventRunnable implements Runnable {
    public ModelEventRunnable(Object manager, handles.Handle handle, Object event, Object model, int kind) {
    }

    @Override
    public void run() {
    }
}
