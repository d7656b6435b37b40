// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package app.ui;

public final class ListFactory {
    public static Map2 fromArray(int size, Object[] items) {
        return new Map2();
    }
}
