// R8's outlined string concatenations of the app's own code, which the shrinker placed under this name.
package p;

public final class v_2 {
    public static String d(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
