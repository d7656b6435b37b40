// Stand-in for a Play services pending-result internal that CameraHolder's library roles use; no job runs them.
package s2;

public interface CompletionListener {
    void onComplete(s3.Completion completion);
}
