// Stand-in for the host's android.graphics.pdf.PdfRenderer, which Robolectric can't run: it opens
// the document with pdfbox-android and draws its pages with pdfbox's PDFRenderer. A file that
// pdfbox can't load fails with an IOException, as PdfRenderer does on a phone. Registered for the
// tests and the start in robolectric.properties.
package ma.evvavo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer renderer;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays the caller's to close.
        document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, renderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    /** A page: its size in points, drawn scaled to fill the given bitmap (the app gives no clip nor transform). */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private PDDocument document;
        private int index;
        private PDRectangle size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
            size = document.getPage(index).getCropBox();
        }

        @Implementation
        protected int getWidth() {
            return (int) size.getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) size.getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) throws IOException {
            Bitmap drawn = new PDFRenderer(document).renderImage(index, destination.getWidth() / size.getWidth());
            new Canvas(destination).drawBitmap(drawn, null, new Rect(0, 0, destination.getWidth(), destination.getHeight()), null);
        }

        @Implementation
        protected void close() {
        }
    }
}
