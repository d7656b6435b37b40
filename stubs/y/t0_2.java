// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package y;

public interface t0_2 {
    void C(Object value);

    void onError(Throwable error);
}
