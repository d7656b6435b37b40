// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package y;

public class UseCaseInfo {
    public boolean attached;
    public int state;
    public final Object config;
    public final java.util.List surfaces;

    public UseCaseInfo(UseCaseConfig config, ConfigProvider provider, UseCaseDefaults defaults, java.util.List surfaces) {
        this.config = config;
        this.surfaces = surfaces;
    }
}
