// Stand-in for CameraX's future helpers (DeferrableSurfaces.surfaceListWithTimeout); no job runs them.
package pipeline;

public class FilteredTask {
    public FilteredTask(Object task, core.TaskContext context, java.util.List items) {
    }
}
