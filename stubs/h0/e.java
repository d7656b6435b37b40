// R8's outlined string concatenations of the app's own code, which the shrinker placed under this name.
package h0;

public final class e {
    public static String m(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
