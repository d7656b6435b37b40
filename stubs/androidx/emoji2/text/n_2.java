// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package androidx.emoji2.text;

public class n_2 implements Runnable {
    public n_2(Object a, Object b, Object c, int kind) {
    }

    @Override
    public void run() {
    }
}
