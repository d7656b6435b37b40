// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package y;

public class ListenerWrapper {
    public final java.util.concurrent.atomic.AtomicBoolean active = new java.util.concurrent.atomic.AtomicBoolean(true);

    public ListenerWrapper(java.util.concurrent.Executor executor, l0.Observer observer) {
    }
}
