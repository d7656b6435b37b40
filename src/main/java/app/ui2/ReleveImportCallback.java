package app.ui2;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import java.util.List;

import kotlin.Unit;
import ma.evvavo.JourneeActivity;

/**
 * The files picked for the statement: they are read, their lines added to the current company's
 * statement, and the outcome shown above the list. The import buttons wait while they are read.
 */
public final class ReleveImportCallback implements ActivityResultCallback<List<Uri>> {
    public final JourneeActivity activity;

    public ReleveImportCallback(JourneeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(List<Uri> uris) {
        if (uris == null || uris.isEmpty()) {
            return;
        }
        activity.loading = true;
        activity.refreshContent();
        ReleveImporter.importFiles(activity, uris, activity::isDestroyed, read -> {
            PharmacieStore.load(activity, ledger -> {
                activity.sansTicketNotice = ReleveImporter.summarize(ReleveImporter.addToCarnet((Ledger) ledger, (List) read));
                activity.loading = false;
                if (!activity.isDestroyed()) {
                    activity.refreshContent();
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
}
