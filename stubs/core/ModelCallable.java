// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package core;

public class ModelCallable implements java.util.concurrent.Callable {
    public ModelCallable(int kind, Object owner) {
    }

    @Override
    public Object call() {
        return null;
    }
}
