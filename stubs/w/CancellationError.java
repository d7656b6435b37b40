// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package w;

public class CancellationError extends RuntimeException {
}
