// Stand-in for kotlin-stdlib's reflective Throwable.addSuppressed holder.
package reflection;

public final class SuppressedHelper {
    public static java.lang.reflect.Method addSuppressedMethod;
}
