// R8's outlined string concatenations of the app's own code, which the shrinker placed under this name.
package app.camera;

public final class MessageFormatter {
    public static String join(String a, int count, String b) {
        return a + count + b;
    }

    public static String join(String a, String b) {
        return a + b;
    }

    public static String joinFields(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static String joinWithCount(String a, int count, String b) {
        return a + count + b;
    }

    public static String formatCount(String a, int count, String b) {
        return a + count + b;
    }

    public static String format(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
