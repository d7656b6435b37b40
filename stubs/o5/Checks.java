// Stand-in for kotlin-stdlib's Intrinsics checks under a shrunk name.
package o5;

public final class Checks {
    public static void checkNotNull(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value, name);
    }
}
