// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package androidx.activity;

public interface o_2 extends y.j1_2 {
}
