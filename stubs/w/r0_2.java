// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package w;

public interface r0_2 extends AutoCloseable {
    int getWidth();

    int getHeight();

    k0.i_2 b();

    @Override
    void close();
}
