// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package n1;

public class DeferredTask {
    public DeferredTask(int kind, Object target) {
    }
}
