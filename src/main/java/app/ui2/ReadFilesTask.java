/*
 * Turns the shared URIs, in order, into SocieteEntry lists of text lines on the thread that runs
 * it. Each content is first copied to a temporary file in the cache, then read as a PDF or decoded
 * as a bitmap and run through ML Kit. The whole list is posted to the main thread once, at the
 * end.
 */
package app.ui2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.evvavo.task.ScanTaskRunnable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Reads each shared file on the importer's thread: a PDF gives its text lines (or OCR of its
 * pages), an image the OCR rows. The list of files read goes to the main thread.
 */
public final class ReadFilesTask implements Runnable {
    public final Context context;
    public final List uris;
    public final Function0 cancelled;
    public final Function1 onRead;

    public ReadFilesTask(Context context, List uris, Function0 cancelled, Function1 onRead) {
        this.context = context;
        this.uris = uris;
        this.cancelled = cancelled;
        this.onRead = onRead;
    }

    @Override
    public void run() {
        ArrayList read = new ArrayList();
        for (Object o : uris) {
            // Cancellation is checked before each file; a cancelled run returns without posting,
            // so onRead is never called.
            if (Boolean.TRUE.equals(cancelled.invoke())) {
                return;
            }
            Uri uri = (Uri) o;
            String name = displayName(uri);
            String mime = context.getContentResolver().getType(uri);
            // A PDF is known by its MIME type or by a .pdf name; anything else is treated as an
            // image.
            boolean pdf = "application/pdf".equals(mime) || name.toLowerCase().endsWith(".pdf");
            List lines = new ArrayList();
            try {
                // The extractor and decodeFile both work from a path, so the stream is copied to a
                // file first.
                File copy = File.createTempFile("releve", pdf ? ".pdf" : ".img", context.getCacheDir());
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(copy)) {
                    in.transferTo(out);
                }
                if (pdf) {
                    lines = TextExtractor.extractPdfText(context, copy).lines;
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(copy.getPath());
                    if (bitmap != null) {
                        // Tasks.await blocks this thread until recognition ends, so this must run
                        // off the main thread; rotation 0 reads the bitmap as stored.
                        Text text = Tasks.await(((TextRecognizer) TextExtractor.recognizer.getValue()).process(InputImage.fromBitmap(bitmap, 0)));
                        lines = TextExtractor.groupLinesIntoRows(text);
                    }
                }
                copy.delete();
            } catch (Exception ignored) {
                // An unreadable file counts as one with no lines.
            }
            // Every URI adds an entry, even an unreadable one, so the list keeps the order and
            // count of uris.
            read.add(new SocieteEntry(name, lines, pdf ? CaptureMode.PDF : CaptureMode.PHOTO, false));
        }
        ReleveImporter.mainHandler.post(new ScanTaskRunnable(onRead, 24, read));
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // file: URIs have no provider to ask.
        }
        String last = uri.getLastPathSegment();
        // When the provider gives no display name, the last path segment is used, and "relevé"
        // when even that is missing.
        return last != null ? last : "relevé";
    }
}
