/*
 * Runnable that carries out one file operation on the locations held by prefs, choosing the
 * operation from the mode its constructor set.
 */
package app.ui2;

import java.io.File;
import java.util.ArrayList;

import app.camera.Prefs;
import app.ui.ReleveJsonWriter;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

// mode 0 writes the entries as JSON to the data file, mode 1 deletes the named files from the folder
public final class FileTask implements Runnable {
    public final int mode;
    public final ArrayList entries;
    public final Prefs prefs;

    /**
     * Passing entries first selects mode 1, the delete path, where entries must hold file names as
     * Strings.
     */
    public FileTask(ArrayList entries, Prefs prefs) {
        this.mode = 1;
        this.entries = entries;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                FilesKt.writeText((File) this.prefs.dataFile, ReleveJsonWriter.writeJournees(this.entries), Charsets.UTF_8);
                return;
            // Any mode other than 0 lands here, so only the prefs-first constructor writes. Each
            // name is resolved against prefs.folder, and delete's boolean result is not read, so
            // one failed deletion does not stop the loop.
            default:
                ArrayList names = this.entries;
                int size = names.size();
                for (int i = 0; i < size; i++) {
                    String name = (String) names.get(i);
                    new File((File) this.prefs.folder, name).delete();
                }
                return;
        }
    }

    /**
     * Passing prefs first selects mode 0: entries are serialised by ReleveJsonWriter.writeJournees
     * and replace the whole content of prefs.dataFile as UTF-8 text.
     */
    public FileTask(Prefs prefs, ArrayList entries) {
        this.mode = 0;
        this.prefs = prefs;
        this.entries = entries;
    }
}
