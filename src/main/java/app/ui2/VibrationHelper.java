/*
 * Plays short haptic effects through the device vibrator. The effects are built once when the
 * class loads: one-shots of 20, 40 and 250 ms at default amplitude, plus a waveform. vibrate picks
 * the vibrator by API level and does nothing on devices without one. On API 33 and above it tags
 * the vibration as touch feedback; below that it honours the system haptic feedback setting
 * itself.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;

public abstract class VibrationHelper {

    public static final VibrationEffect SHORT_PULSE =
            VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE);

    public static final VibrationEffect MEDIUM_PULSE =
            VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE);

    public static final VibrationEffect LONG_PULSE =
            VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE);

    /**
     * Timings alternate off and on from a zero delay: 30 ms on, 60 ms off, then 30 ms on, a double
     * buzz that plays once because no repeat index is given.
     */
    public static final VibrationEffect WAVEFORM_PATTERN =
            VibrationEffect.createWaveform(new long[]{0, 30, 60, 30}, VibrationEffect.DEFAULT_AMPLITUDE);

    public static void vibrateExact(Context context) {
        vibrate(context, MEDIUM_PULSE);
    }

    public static void vibrate(Context context, VibrationEffect effect) {
        // Any exception, such as a missing system service, is swallowed, so callers never need
        // their own guard.
        try {
            Vibrator vibrator;
            // VibratorManager exists from API 31; earlier levels ask for the Vibrator service
            // directly.
            if (Build.VERSION.SDK_INT >= 31) {
                vibrator = context.getSystemService(VibratorManager.class).getDefaultVibrator();
            } else {
                vibrator = context.getSystemService(Vibrator.class);
            }
            if (vibrator.hasVibrator()) {
                // Below API 33 a missing haptic setting reads as 1, so vibration stays on unless
                // the user turned the setting off.
                if (Build.VERSION.SDK_INT >= 33) {
                    vibrator.vibrate(effect, VibrationAttributes.createForUsage(VibrationAttributes.USAGE_TOUCH));
                } else if (Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
                    // below API 33 the haptic feedback setting is checked here
                    vibrator.vibrate(effect);
                }
            }
        } catch (Exception e) {
            // vibration is best-effort
        }
    }
}
