// R8's outlined string concatenations of the app's own code, which the shrinker placed under this name.
package app.text;

public final class Strings {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
