// Stand-in for Guava's Objects.equal as ML Kit shades it.
package objects;

public final class Objects2 {
    public static boolean equal(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }
}
