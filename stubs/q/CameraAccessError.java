// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package q;

public class CameraAccessError extends Exception {
    public CameraAccessError(Throwable cause) {
        super(cause);
    }
}
