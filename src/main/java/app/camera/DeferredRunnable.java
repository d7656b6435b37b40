/*
 * Does no work itself: each run() wraps this object in a Task and hands it to the stored executor,
 * so the deferred step runs wherever that executor schedules it.
 */
package app.camera;

import java.util.concurrent.Executor;

import a0.CallbackExecutor;
import a1.Task;

public final class DeferredRunnable implements Runnable {
    public final Executor executor;
    public final DeferredOwner owner;
    public boolean done;

    public DeferredRunnable(DeferredOwner owner, CallbackExecutor executor) {
        this.owner = owner;
        this.done = false;
        this.executor = executor;
    }

    @Override
    public final void run() {
        final Task task = new Task(19, this);
        executor.execute(task);
    }
}
