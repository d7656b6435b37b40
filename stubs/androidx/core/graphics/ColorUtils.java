// Stand-in for androidx.core's ColorUtils: the colour arithmetic the app's keys use.
package androidx.core.graphics;

public final class ColorUtils {
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** Each ARGB channel moves from color1 towards color2 by ratio. */
    public static int blendARGB(int color1, int color2, float ratio) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (color1 >>> shift) & 0xFF;
            int b = (color2 >>> shift) & 0xFF;
            out |= Math.round(a + (b - a) * ratio) << shift;
        }
        return out;
    }
}
