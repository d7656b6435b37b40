package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.ui2.FileLoader;
import kotlin.jvm.functions.Function1;

/**
 * Reads a photo no larger than it is shown (its longer side brought down to about maxPx by
 * halving), then hands the bitmap, or null when the file can't be read, to the main thread.
 */
public final class FileReadTask implements Runnable {
    public final int maxPx;
    public final int kind;
    public final File file;
    public final Function1 onLoaded;

    public FileReadTask(int maxPx, int kind, File file, Function1 onLoaded) {
        this.maxPx = maxPx;
        this.kind = kind;
        this.file = file;
        this.onLoaded = onLoaded;
    }

    @Override
    public void run() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxPx) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath(), options) : null;
        FileLoader.mainHandler.post(() -> onLoaded.invoke(bitmap));
    }
}
