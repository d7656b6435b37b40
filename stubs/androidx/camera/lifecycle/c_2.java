// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package androidx.camera.lifecycle;

public class c_2 implements y.s0_2 {
    public c_2(Object owner, int kind, Object target) {
    }
}
