// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package b0;

public interface c_2 {
    void c(Object value);

    void s(Throwable error);
}
