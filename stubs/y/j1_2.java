// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package y;

public interface j1_2 {
    int A();

    w.r0_2 B();

    void u();

    void l(s0_2 listener, java.util.concurrent.Executor executor);

    android.view.Surface getSurface();

    void close();

    w.r0_2 o();

    int p();

    int getHeight();

    int getWidth();
}
