/*
 * Applies a low-light flag to the scan activity when this runnable is run from the activity's
 * handler. Both kinds store the flag. Then, only while the mode is VISEUR and the activity is not
 * destroyed, they call setMode with VISEUR again. In any other mode the flag is stored and setMode
 * is not called.
 */
package app.ui2;

import ma.evvavo.ScanActivity;

public final class ScanStateUpdate implements Runnable {
    public final int kind;
    public final ScanActivity activity;
    public final boolean enabled;

    public ScanStateUpdate(ScanActivity scanActivity, boolean enabled, int kind) {
        this.kind = kind;
        activity = scanActivity;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.lowLight = enabled;
                ReadState readState = activity.mode;
                ReadState readState2 = ReadState.VISEUR;
                if (readState == readState2 && !activity.isDestroyed()) {
                    activity.setMode(readState2);
                }
                return;
            default:
                activity.lowLight = enabled;
                readState = activity.mode;
                readState2 = ReadState.VISEUR;
                if (readState == readState2 && !activity.isDestroyed()) {
                    activity.setMode(readState2);
                }
                return;
        }
    }
}
