// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package a0;

public final class AppExecutors {
    public static java.util.concurrent.Executor background() {
        return Runnable::run;
    }
}
