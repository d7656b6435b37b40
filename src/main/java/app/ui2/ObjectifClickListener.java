/*
 * Click handler for one objectif choice on the scan screen. It records the choice on the activity,
 * reapplies the current mode, saves the choice under "objectif" in the "reglages" preferences,
 * sets the zoom and then calls scheduleIdleReset.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import ma.evvavo.ScanActivity;

public final class ObjectifClickListener implements View.OnClickListener {

    public ObjectifClickListener(ScanActivity activity, String objectif, float fallback) {
        this.activity = activity;
        this.objectif = objectif;
        this.fallback = fallback;
    }

    @Override
    public final void onClick(View view) {
        String str = this.objectif;
        activity.zoomMode = str;
        activity.setMode(activity.mode);
        activity.getSharedPreferences("reglages", 0).edit().putString("objectif", str).apply();
        // Choosing "Auto" resets the zoom to 1.0; any other choice applies the fallback factor
        // captured at construction.
        activity.applyZoom(Intrinsics.areEqual(str, "Auto") ? 1.0f : fallback);
        activity.scheduleIdleReset();
    }

    public final ScanActivity activity;
    public final float fallback;
    public final String objectif;
}
