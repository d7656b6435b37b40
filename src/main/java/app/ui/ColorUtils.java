package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import graphics.ColorMath;

public abstract class ColorUtils {
    /**
     * Prefers the attribute's color resource over its raw data, and falls back to i2 when the
     * attribute does not resolve.
     */
    public static int resolveColor(Context context, int i, int i2) {
        TypedValue value = AttrResolver.resolve(context, i);
        Integer color;
        if (value != null) {
            int resourceId = value.resourceId;
            color = resourceId != 0 ? context.getColor(resourceId) : value.data;
        } else {
            color = null;
        }
        return color != null ? color.intValue() : i2;
    }

    /**
     * Throws when the attribute is missing from the theme, and names the view's class in the
     * error.
     */
    public static int getThemeColor(View view, int i) {
        Context context = view.getContext();
        TypedValue value = AttrResolver.resolveOrThrow(i, view.getContext(), view.getClass().getCanonicalName());
        int i2 = value.resourceId;
        if (i2 != 0) {
            return context.getColor(i2);
        }
        return value.data;
    }

    /**
     * Converts sRGB to XYZ and tests luminance Y. White gives Y=100 and returns true. Gray
     * 0x808080 linearizes to about 0.216, giving Y≈21.6, so it returns false. Color 0 always
     * returns false.
     */
    public static boolean isLightColor(int i) {
        if (i != 0) {
            ThreadLocal threadLocal = ColorMath.xyzBuffer;
            // Each thread reuses its own 3-element buffer, so no array is allocated per call.
            double[] dArr = (double[]) threadLocal.get();
            if (dArr == null) {
                dArr = new double[3];
                threadLocal.set(dArr);
            }
            int red = Color.red(i);
            int green = Color.green(i);
            int blue = Color.blue(i);
            if (dArr.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            double d = ((double) red) / 255.0d;
            // Standard sRGB linearization: a linear segment below 0.04045 and a 2.4 power curve
            // above it.
            if (d < 0.04045d) {
                d /= 12.92d;
            } else {
                d = Math.pow((d + 0.055d) / 1.055d, 2.4d);
            }
            double d2 = ((double) green) / 255.0d;
            if (d2 < 0.04045d) {
                d2 /= 12.92d;
            } else {
                d2 = Math.pow((d2 + 0.055d) / 1.055d, 2.4d);
            }
            double d3 = ((double) blue) / 255.0d;
            if (d3 < 0.04045d) {
                d3 /= 12.92d;
            } else {
                d3 = Math.pow((d3 + 0.055d) / 1.055d, 2.4d);
            }
            dArr[0] = ((d3 * 0.1805d) + ((d2 * 0.3576d) + (d * 0.4124d))) * 100.0d;
            double d4 = ((double) 100);
            dArr[1] = d4 * ((d3 * 0.0722d) + ((d2 * 0.7152d) + (d * 0.2126d)));
            dArr[2] = d4 * ((d3 * 0.9505d) + ((d2 * 0.1192d) + (0.0193d * d)));
            // Relative luminance (Y) above one half counts as a light color.
            if (dArr[1] / 100.0d > 0.5d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scales i2's alpha by f and then composites it over i. For example, alpha 255 at f=0.5 rounds
     * to 128.
     */
    public static int blendColor(int i, int i2, float f) {
        return ColorMath.composite(ColorMath.withAlpha(i2, Math.round(((float) Color.alpha(i2)) * f)), i);
    }
}
