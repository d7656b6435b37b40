/*
 * Attaches a suppressed exception to a throwable, using Throwable.addSuppressed when the recorded
 * API level is 19 or higher or unknown, and otherwise a reflected method if one exists.
 * Self-suppression is skipped.
 */
package app.ui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;
import reflection.SuppressedHelper;
import sdk.SdkVersion;

public abstract class ThrowableUtils {
    public static void addSuppressedCompat(Throwable th, Throwable suppressed) throws IllegalAccessException, InvocationTargetException {
        Intrinsics.checkNotNullParameter(th, "<this>");
        if (th != suppressed) {
            Integer apiLevel = SdkVersion.apiLevel;
            if (apiLevel == null || apiLevel.intValue() >= 19) {
                th.addSuppressed(suppressed);
                return;
            }
            Method method = SuppressedHelper.addSuppressedMethod;
            // On older levels without the reflected method, the call does nothing.
            if (method != null) {
                method.invoke(th, new Object[]{suppressed});
            }
        }
    }
}
