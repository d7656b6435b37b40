/*
 * Loads four typefaces from the assets fonts folder and keeps them in static fields. init must run
 * before the fields are read; until then they are null.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import kotlin.jvm.internal.Intrinsics;

public abstract class FontLoader {
    /**
     * Set before any font loads, so later init calls return at once and a font that failed to load
     * stays null and is not retried.
     */
    public static boolean loaded;
    public static Typeface bigShouldersBold;
    public static Typeface bigShouldersBlack;
    public static Typeface martianMonoRegular;
    public static Typeface martianMonoBold;

    public static Typeface loadTypeface(Context context, String filename) {
        try {
            // Any exception, such as a missing asset, yields null rather than propagating.
            return Typeface.createFromAsset(context.getAssets(), "fonts/".concat(filename));
        } catch (Exception e) {
            return null;
        }
    }

    public static void init(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        // The application context is used so the static fields keep no reference to the caller's
        // context.
        Context appContext = context.getApplicationContext();
        Intrinsics.checkNotNull(appContext);
        bigShouldersBold = loadTypeface(appContext, "big_shoulders_display_bold.ttf");
        bigShouldersBlack = loadTypeface(appContext, "big_shoulders_display_black.ttf");
        martianMonoRegular = loadTypeface(appContext, "martian_mono_sc_regular.ttf");
        martianMonoBold = loadTypeface(appContext, "martian_mono_sc_bold.ttf");
    }
}
