// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package k0;

public class i_2 {
    public i_2(Object tagBundle, y.w1_2 info, long timestamp) {
    }

    public long b() {
        return 0;
    }
}
