// Stand-in for CameraX's future helpers (DeferrableSurfaces.surfaceListWithTimeout); no job runs them.
package futures;

public final class TaskFactory {
    public static Object wrap(Object task) {
        return task;
    }
}
