// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package b0;

public interface ResultCallback {
    void onSuccess(Object value);

    void onFailure(Throwable throwable);
}
