// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package y;

public class ListenerNotifier implements Runnable {
    public ListenerNotifier(Object observable, ListenerWrapper wrapper) {
    }

    @Override
    public void run() {
    }
}
