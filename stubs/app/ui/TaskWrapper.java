// Stand-in for CameraX's future helpers (DeferrableSurfaces.surfaceListWithTimeout); no job runs them.
package app.ui;

public final class TaskWrapper {
    public static results.PendingResult wrap(Object task) {
        return new results.PendingResult();
    }
}
