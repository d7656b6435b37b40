// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package c0;

public class c_2 {
    public c_2(k0.i_2 info) {
    }
}
