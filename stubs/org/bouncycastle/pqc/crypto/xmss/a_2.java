// R8's outlined string concatenations of the app's own code, which the shrinker placed under this name.
package org.bouncycastle.pqc.crypto.xmss;

public final class a_2 {
    /** (a - b) * scale + offset. */
    public static float a(float a, float b, float scale, float offset) {
        return (a - b) * scale + offset;
    }

    public static String b(String text, int count, String suffix) {
        return count + text + suffix;
    }

    public static String d(String a, String b) {
        return a + b;
    }

    public static String e(String a, String b, String c) {
        return a + b + c;
    }
}
