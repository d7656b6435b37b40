package app.ui2;

import java.io.File;
import java.util.Set;

import app.camera.Prefs;
import kotlin.jvm.functions.Function1;

/** Deletes the photos of a dépôt that no ticket names any more, then tells how many went. */
public final class PhotoSweep implements Runnable {
    public final Prefs prefs;
    public final Set<String> kept;
    public final Function1 done;

    public PhotoSweep(Prefs prefs, Set<String> kept, Function1 done) {
        this.prefs = prefs;
        this.kept = kept;
        this.done = done;
    }

    @Override
    public void run() {
        int deleted = 0;
        File[] files = prefs.folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!kept.contains(file.getName()) && file.delete()) {
                    deleted++;
                }
            }
        }
        done.invoke(deleted);
    }
}
