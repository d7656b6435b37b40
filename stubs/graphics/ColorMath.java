// Stand-in for androidx.core's ColorUtils helpers that Material's MaterialColors uses.
package graphics;

public final class ColorMath {
    public static final ThreadLocal xyzBuffer = new ThreadLocal();

    public static int withAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | (alpha << 24);
    }

    /** Source over destination, channel by channel. */
    public static int composite(int foreground, int background) {
        float a = android.graphics.Color.alpha(foreground) / 255f;
        int[] shifts = {16, 8, 0};
        int out = 0xFF000000;
        for (int shift : shifts) {
            int f = (foreground >> shift) & 0xFF;
            int b = (background >> shift) & 0xFF;
            out |= Math.round(f * a + b * (1 - a)) << shift;
        }
        return out;
    }
}
