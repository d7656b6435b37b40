// Stand-in for Play services' Task: the result of an asynchronous call.
package com.google.android.gms.tasks;

public abstract class Task {
    public abstract boolean isSuccessful();

    public abstract Object getResult();
}
