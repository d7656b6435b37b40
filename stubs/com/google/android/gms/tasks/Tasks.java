// Stand-in for Play services' Tasks: finished tasks, and waiting on them.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return done(result, null);
    }

    public static <T> Task<T> forException(Exception error) {
        return done(null, error);
    }

    /** The task's result, or its failure as an ExecutionException. */
    public static <T> T await(Task<T> task) throws ExecutionException, InterruptedException {
        // No main-thread check, unlike Play services' await, which throws there.
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }

    private static <T> Task<T> done(T result, Exception error) {
        return new Task<T>() {
            @Override
            public boolean isSuccessful() {
                return error == null;
            }

            @Override
            public T getResult() {
                return result;
            }

            @Override
            public Exception getException() {
                return error;
            }
        };
    }
}
