// Stand-in for androidx.core's font request callback, which LayoutTaskRunnable's and ScanTaskRunnable's library kinds use; no job runs them.
package app.evvavo.task;

public interface TypefaceCallback {
    void onTypefaceFailed(int reason);

    void onTypefaceRetrieved(android.graphics.Typeface typeface);
}
