// R8's outlined string concatenations of the app's own code, which the shrinker placed under this name.
package app.camera;

public final class Labels {
    public static String concat(String a, String b) {
        return a + b;
    }
}
