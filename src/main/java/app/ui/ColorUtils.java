/*
 * Resolves theme color attributes to ARGB ints and provides two color calculations: a light or
 * dark test based on relative luminance, and an alpha-scaled blend of one color over another. Both
 * resolvers prefer a referenced color resource over the attribute's raw data. The luminance test
 * writes its intermediate XYZ values into a per-thread buffer held by ColorMath, so repeated calls
 * on one thread reuse a single array.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import graphics.ColorMath;

public abstract class ColorUtils {
    /**
     * Prefers the attribute's color resource over its raw data, and falls back to defaultColor when the
     * attribute does not resolve.
     */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        TypedValue value = AttrResolver.resolve(context, attr);
        Integer color;
        if (value != null) {
            int resourceId = value.resourceId;
            // A nonzero resourceId means the attribute points at a color resource, read through
            // getColor; otherwise data holds the color value itself.
            color = resourceId != 0 ? context.getColor(resourceId) : value.data;
        } else {
            color = null;
        }
        return color != null ? color.intValue() : defaultColor;
    }

    /**
     * Same choice as resolveColor but with no default; resolution goes to resolveOrThrow with the
     * view's canonical class name.
     */
    public static int getThemeColor(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = AttrResolver.resolveOrThrow(attr, view.getContext(), view.getClass().getCanonicalName());
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return context.getColor(resourceId);
        }
        return value.data;
    }

    public static boolean isLightColor(int color) {
        // A color of 0 skips the math and counts as dark.
        if (color != 0) {
            ThreadLocal threadLocal = ColorMath.xyzBuffer;
            double[] xyz = (double[]) threadLocal.get();
            if (xyz == null) {
                xyz = new double[3];
                threadLocal.set(xyz);
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (xyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // sRGB gamma decoding per channel: for example, red 255 gives 1.0, which is past the
            // 0.04045 cutoff, and pow(1.055 / 1.055, 2.4) stays 1.0.
            double linearRed = ((double) red) / 255.0d;
            if (linearRed < 0.04045d) {
                linearRed /= 12.92d;
            } else {
                linearRed = Math.pow((linearRed + 0.055d) / 1.055d, 2.4d);
            }
            double linearGreen = ((double) green) / 255.0d;
            if (linearGreen < 0.04045d) {
                linearGreen /= 12.92d;
            } else {
                linearGreen = Math.pow((linearGreen + 0.055d) / 1.055d, 2.4d);
            }
            double linearBlue = ((double) blue) / 255.0d;
            if (linearBlue < 0.04045d) {
                linearBlue /= 12.92d;
            } else {
                linearBlue = Math.pow((linearBlue + 0.055d) / 1.055d, 2.4d);
            }
            // Standard sRGB to XYZ matrix scaled to 0 through 100; white gives Y = 100, so the
            // test below returns true.
            xyz[0] = ((linearBlue * 0.1805d) + ((linearGreen * 0.3576d) + (linearRed * 0.4124d))) * 100.0d;
            xyz[1] = 100.0d * ((linearBlue * 0.0722d) + ((linearGreen * 0.7152d) + (linearRed * 0.2126d)));
            xyz[2] = 100.0d * ((linearBlue * 0.9505d) + ((linearGreen * 0.1192d) + (0.0193d * linearRed)));
            // Relative luminance (Y) above one half counts as a light color.
            if (xyz[1] / 100.0d > 0.5d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scales overlay's alpha by fraction and then composites it over background. For example,
     * alpha 255 at fraction 0.5 rounds to 128.
     */
    public static int blendColor(int background, int overlay, float fraction) {
        return ColorMath.composite(ColorMath.withAlpha(overlay, Math.round(((float) Color.alpha(overlay)) * fraction)), background);
    }
}
