// Stand-in for a Play services pending-result internal that CameraHolder's library roles use; no job runs them.
package s3;

public interface Sequence extends Iterable {
}
