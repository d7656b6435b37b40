/*
 * Hands each file read to one background thread, so reads run one at a time in the order they were
 * submitted. Each FileReadTask gets the mode, the file and the onLoaded callback.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.FileReadTask;
import kotlin.jvm.functions.Function1;

public abstract class FileLoader {
    /** Un seul fil : les fichiers sont traités un à un. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadFile(File file, int mode, Function1 onLoaded) {
        executor.execute(new FileReadTask(mode, 4, file, onLoaded));
    }
}
