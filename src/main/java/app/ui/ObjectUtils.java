/*
 * Equality test where two nulls match and a null first argument matches nothing else.
 */
package app.ui;

public abstract class ObjectUtils {
    public static boolean safeEquals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        return a != null && a.equals(b);
    }
}
