// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package y;

public interface ConfigObservable {
    void addListener(java.util.concurrent.Executor executor, ConfigListener listener);

    void removeListener(ConfigListener listener);
}
