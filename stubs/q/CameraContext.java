// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package q;

public class CameraContext {
    public final java.util.Map callbackMap = new java.util.HashMap();
    public android.os.Handler handler;
}
