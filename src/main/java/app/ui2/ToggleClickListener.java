package app.ui2;

import android.view.View;

import ma.evvavo.JourneeActivity;

/**
 * Stores the opposite of the value captured at construction, not of the current map entry, then
 * redraws.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final JourneeActivity activity;
    public final String key;
    public final boolean value;

    public ToggleClickListener(JourneeActivity journeeActivity, String str, boolean z) {
        activity = journeeActivity;
        key = str;
        value = z;
    }

    @Override
    public final void onClick(View view) {
        JourneeActivity journeeActivity = activity;
        journeeActivity.expandedStates.put(key, !value);
        journeeActivity.refreshContent();
    }
}
