// Stand-in for CameraX's future helpers (DeferrableSurfaces.surfaceListWithTimeout); no job runs them.
package core;

public interface TimeoutCallback {
}
