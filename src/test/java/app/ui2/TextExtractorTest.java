/*
 * Tests OCR on a receipt from start to finish. receipt draws text lines onto a white bitmap,
 * TextExtractor.recognizeImage reads that bitmap, and the test checks the fields of the resulting
 * item. receipt is public and static so that import tests can reuse it for photos and scanned
 * pages.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.mlkit.vision.common.InputImage;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ocr.OcrResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextExtractorTest {
    /** Draws a receipt in black on white, one line under another. */
    public static Bitmap receipt(String... lines) {
        // Each line adds 70 px of height, with 120 px added once. Three lines give a 900 by 330
        // bitmap with baselines at 100, 170 and 240.
        Bitmap bitmap = Bitmap.createBitmap(900, 120 + 70 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        paint.setTypeface(Typeface.MONOSPACE);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 100 + 70 * i, paint);
        }
        return bitmap;
    }

    @Test
    public void readsAmountDateCardAndStanOfADrawnReceipt() throws Exception {
        // The date is drawn as dd/MM/yyyy and must come back in ISO form in item.date.
        LocalDate day = LocalDate.now().minusDays(1);
        String date = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        Bitmap bitmap = receipt("PHARMACIE DU CENTRE", "CARTE XXXXXXXXXXXX4821", "MONTANT : 245,50 DH",
                date + "  14:32", "STAN : 004512", "AUTOR : 123456");
        OcrResult result = TextExtractor.recognizeImage(InputImage.fromBitmap(bitmap, 0));
        PharmacyItem item = result.item;
        // "245,50 DH" must come back as 24550 cents, and only the last four digits of the masked
        // card are kept.
        assertEquals(Long.valueOf(24550), item.amount);
        assertEquals(day.toString(), item.date);
        assertEquals("4821", item.carte);
        assertEquals("004512", item.stan);
    }
}
