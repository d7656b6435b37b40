/*
 * Writes a debug log line under "TransportRuntime." plus tag, with arg formatted into format.
 */
package app.ui;

import android.util.Log;

public abstract class TransportLog {
    public static void logDebug(String tag, String format, Object arg) {
        Log.d("TransportRuntime.".concat(tag), String.format(format, arg));
    }
}
