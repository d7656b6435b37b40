/*
 * Wraps Activity.finish as a no-argument Kotlin function, so a header can close its screen by
 * invoking it; it returns Unit.
 */
package app.ui2;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The header's back arrow: closes the screen. */
public final class BackAction implements Function0 {
    public final Activity activity;

    public BackAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        activity.finish();
        return Unit.INSTANCE;
    }
}
