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
        ScanActivity scanActivity = this.activity;
        String str = this.objectif;
        // The chosen label is stored in the activity and also persisted under "objectif".
        scanActivity.zoomMode = str;
        scanActivity.setMode(scanActivity.mode);
        scanActivity.getSharedPreferences("reglages", 0).edit().putString("objectif", str).apply();
        // "Auto" always resets the zoom to 1.0; any other choice uses the fallback value.
        scanActivity.applyZoom(Intrinsics.areEqual(str, "Auto") ? 1.0f : fallback);
        scanActivity.scheduleIdleReset();
    }

    public final ScanActivity activity;
    public final float fallback;
    public final String objectif;
}
