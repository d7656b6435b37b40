// Stand-in for CameraX's future helpers (DeferrableSurfaces.surfaceListWithTimeout); no job runs them.
package futures;

public class TaskBatch {
    public TaskBatch(java.util.ArrayList tasks, boolean allMustSucceed, Object executor) {
    }
}
