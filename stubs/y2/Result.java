// Stand-in for a Play services pending-result internal that CameraHolder's library roles use; no job runs them.
package y2;

public class Result extends Exception {
    public Result(com.google.android.gms.common.api.Status status) {
    }
}
