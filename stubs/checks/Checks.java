// Stand-in for kotlin-stdlib's Intrinsics checks under a shrunk name.
package checks;

public final class Checks {
    public static void checkParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
