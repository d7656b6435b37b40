package app.camera;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.ReleveJsonWriter;
import app.ui2.DepotThreadFactory;
import app.ui2.FileTask;
import app.ui2.Ledger;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * The "dépôt" of one company: its folder files/pharmacies/<id> with journees.json, releve.json
 * and photos/. All its files are written on one background thread, in order.
 */
public final class Prefs {
    private static final ExecutorService DEPOT_THREAD = Executors.newSingleThreadExecutor(new DepotThreadFactory());

    public final ExecutorService executor = DEPOT_THREAD;
    public final File root;
    public final File dataFile;
    public final File releveFile;
    public final File folder;

    public Prefs(Context context, String pharmaId) {
        root = new File(new File(context.getApplicationContext().getFilesDir(), "pharmacies"), pharmaId);
        dataFile = new File(root, "journees.json");
        releveFile = new File(root, "releve.json");
        folder = new File(root, "photos");
    }

    /** A photo of this company, by the file name its ticket keeps. */
    public File getFile(String name) {
        return new File(folder, name);
    }

    /**
     * Writes the ledger's days, and its statement when it changed, from copies taken now, so the
     * screens can go on changing the ledger while the files are written.
     */
    public static void saveLedger(Prefs prefs, Ledger ledger) {
        prefs.root.mkdirs();
        prefs.executor.execute(new FileTask(prefs, ledger.copyDays()));
        if (ledger.linesChanged) {
            ArrayList sources = ledger.copySources();
            ArrayList lines = ledger.copyStatementLines();
            prefs.executor.execute(() -> FilesKt.writeText(prefs.releveFile, ReleveJsonWriter.writeSourcesAndLignes(sources, lines), Charsets.UTF_8));
        }
        ledger.dirty = false;
        ledger.linesChanged = false;
    }
}
