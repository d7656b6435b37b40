// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package app.evvavo.task;

public interface TypefaceCallback {
    void onTypefaceFailed(int reason);
}
