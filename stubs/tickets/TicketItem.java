// Stand-in for CameraX's future helpers (DeferrableSurfaces.surfaceListWithTimeout); no job runs them.
package tickets;

public interface TicketItem {
    Object getTask();
}
