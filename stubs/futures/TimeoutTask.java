// Stand-in for CameraX's future helpers (DeferrableSurfaces.surfaceListWithTimeout); no job runs them.
package futures;

public class TimeoutTask {
    public TimeoutTask(Object task, core.TimeoutCallback callback, long millis) {
    }
}
