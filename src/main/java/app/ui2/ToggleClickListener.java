/*
 * Handles taps for two kinds of row, chosen by whether toggle is set. A settings row flips its
 * switch and saves the result. A JourneeActivity row stores the inverse of value under key in
 * expandedStates, then refreshes.
 */
package app.ui2;

import android.view.View;
import android.widget.Switch;

import ma.evvavo.JourneeActivity;

public final class ToggleClickListener implements View.OnClickListener {
    public final JourneeActivity activity;
    public final String key;
    public final boolean value;
    public final Switch toggle;

    public ToggleClickListener(JourneeActivity journeeActivity, String key, boolean value) {
        activity = journeeActivity;
        this.key = key;
        this.value = value;
        toggle = null;
    }

    /** A settings row: a tap flips its switch and keeps the new value in prefs "reglages". */
    public ToggleClickListener(Switch toggle, View row, String key) {
        activity = null;
        this.key = key;
        value = false;
        this.toggle = toggle;
    }

    @Override
    public final void onClick(View view) {
        if (toggle != null) {
            toggle.setChecked(!toggle.isChecked());
            // Mode 0 is MODE_PRIVATE. The saved value is read back from the switch after it flips,
            // and apply writes it asynchronously.
            view.getContext().getSharedPreferences("reglages", 0).edit().putBoolean(key, toggle.isChecked()).apply();
            return;
        }
        // value is fixed when the listener is built, so every tap on the same listener writes the
        // same inverse.
        activity.expandedStates.put(key, !value);
        activity.refreshContent();
    }
}
