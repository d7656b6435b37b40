// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package a1;

public class Task implements Runnable {
    public Task(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}
