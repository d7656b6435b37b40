// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package y;

public class w1_2 {
    public static final w1_2 b = new w1_2();
}
