// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package app.ui;

public class InstanceIdCallable implements java.util.concurrent.Callable {
    public InstanceIdCallable(Object prefs, int kind) {
    }

    @Override
    public Object call() {
        return null;
    }
}
