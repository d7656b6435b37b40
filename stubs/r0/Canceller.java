// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package r0;

public interface Canceller {
    boolean cancel(boolean interrupt);
}
