// Stand-in for a CameraX internal that ScanTaskRunnable's library kinds use; no job runs them.
package view;

public class CallbackRegistry {
    public final java.util.HashSet callbacks = new java.util.HashSet();
    public final android.util.ArrayMap executors = new android.util.ArrayMap();
}
