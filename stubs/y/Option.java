// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package y;

public final class Option {
    public static final Object INPUT_FORMAT = new Object();
}
