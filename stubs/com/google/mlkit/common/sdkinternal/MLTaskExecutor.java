// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package com.google.mlkit.common.sdkinternal;

public abstract class MLTaskExecutor {
    public static MLTaskExecutor getInstance() {
        return null;
    }

    public static java.util.concurrent.Executor workerThreadExecutor() {
        return null;
    }

    public abstract com.google.android.gms.tasks.Task scheduleCallable(java.util.concurrent.Callable callable);
}
