// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package c0;

public final class OptionIds {
    public static final Object TARGET_CLASS = new Object();
    public static final Object TARGET_NAME = new Object();
}
