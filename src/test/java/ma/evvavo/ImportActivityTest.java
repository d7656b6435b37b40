/*
 * Drives ImportActivity with text PDFs, scanned PDFs and photos sent through intents. The tests
 * check the message shown, the company chosen and the statement lines written to the ledger. pdf,
 * scannedPdf and photo write their file to the cache directory and return its file Uri.
 * whileReading blocks ReleveImporter.executor on a latch before the screen opens, so the
 * in-progress messages can be checked. read then releases the latch, waits for an empty task
 * queued behind the earlier ones, and settles the UI. Every test starts with the two companies
 * CENTRE and GARE.
 */
package ma.evvavo;

import static ma.evvavo.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui2.PharmacieStore;
import app.ui2.ReleveImporter;
import app.ui2.ReleveLine;
import app.ui2.StatusKind;
import app.ui2.TextExtractorTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportActivityTest {
    /**
     * day is ISO yyyy-MM-dd. The tests rebuild its dd/MM/yyyy form with substrings, so both
     * notations must be read as the same day.
     */
    private final String day = LocalDate.now().minusDays(2).toString();

    @Before
    public void fresh() {
        // The file headers name these companies, and the assertions expect them as p-centre or
        // p-gare.
        reset();
        companies("CENTRE", "GARE");
    }

    /** A statement as a bank's PDF gives it: its text, one line under another. */
    static Uri pdf(String name, String... lines) throws Exception {
        // PDFBox on Android needs its resource loader initialised with a context before documents
        // and fonts are used.
        PDFBoxResourceLoader.init(context());
        File file = new File(context().getCacheDir(), name);
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                text.setFont(PDType1Font.HELVETICA, 11);
                // The text starts 700 points up from the bottom of the page, and each
                // newLineAtOffset(0, -18) moves 18 points down, so the third line sits at y 664.
                text.newLineAtOffset(50, 700);
                for (String line : lines) {
                    text.showText(line);
                    text.newLineAtOffset(0, -18);
                }
                text.endText();
            }
            document.save(file);
        }
        return Uri.fromFile(file);
    }

    /** A scanned statement: a PDF that holds only the picture of its page. */
    static Uri scannedPdf(String name, String... lines) throws Exception {
        PDFBoxResourceLoader.init(context());
        File file = new File(context().getCacheDir(), name);
        Bitmap picture = TextExtractorTest.receipt(lines);
        try (PDDocument document = new PDDocument()) {
            // The page is half the bitmap's pixel size, and the image is drawn to fill it, so the
            // file has no text layer and only OCR can read it. Three lines give a 450 by 165 point
            // page.
            PDPage page = new PDPage(new PDRectangle(picture.getWidth() / 2f, picture.getHeight() / 2f));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.drawImage(LosslessFactory.createFromImage(document, picture), 0, 0, picture.getWidth() / 2f, picture.getHeight() / 2f);
            }
            document.save(file);
        }
        return Uri.fromFile(file);
    }

    static Uri photo(String name, String... lines) throws Exception {
        File file = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file holds exactly the pixels that receipt drew.
            TextExtractorTest.receipt(lines).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * JUnit creates a new instance for each test, so every test gets its own latch with a count of
     * 1.
     */
    private final CountDownLatch reading = new CountDownLatch(1);

    /** The screen opened while the importer is still busy with what came before. */
    private ImportActivity whileReading(Intent intent) {
        // This task is queued before the screen opens, so any work the screen submits to the same
        // executor waits behind it. An interrupt while waiting becomes a test failure.
        ReleveImporter.executor.execute(() -> {
            try {
                reading.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return open(ImportActivity.class, intent);
    }

    /** Waits for the files to be read and the result to be shown. */
    void read() throws Exception {
        // Counting down an open latch does nothing. read therefore also works after the cancel
        // test has opened the latch itself, and for screens opened without whileReading.
        reading.countDown();
        // get() blocks until the empty task has run and rethrows any failure from it.
        ReleveImporter.executor.submit(() -> { }).get();
        settle();
    }

    private static List<String> lines() {
        ArrayList<String> out = new ArrayList<>();
        // Each line is written as date, cents and card. String concatenation turns a missing card
        // into "null".
        for (ReleveLine line : ledger().statementLines) {
            out.add(line.date + " " + line.cents + " " + line.card);
        }
        return out;
    }

    @Test
    public void withNoFileThereIsNothingToRead() {
        ImportActivity activity = open(ImportActivity.class, new Intent());
        assertTrue(shows(activity, "Aucun fichier à lire"));
        assertFalse(shows(activity, "Voir le relevé"));
        tap(activity, "Fermer");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSharedPdfGoesToTheCompanyItNamesAndItsLinesAreAdded() throws Exception {
        // The first line is written dd/MM/yyyy and the second in ISO. Both must come back as the
        // same ISO day, as 24550 and 7890 cents with the card's last four digits. The TOTAL line
        // is not among the two lines added.
        Uri file = pdf("releve.pdf", "BANQUE POPULAIRE - PHARMACIE GARE", "Remises carte",
                "000111 " + day.substring(8) + "/" + day.substring(5, 7) + "/" + day.substring(0, 4) + " 4821XXXXXX1234 245,50",
                "000112 " + day + " 4821XXXXXX5678 78,90", "TOTAL 324,40");
        ImportActivity activity = whileReading(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, file));
        assertTrue(shows(activity, "Lecture du relevé…"));
        assertTrue(shows(activity, "Annuler"));
        read();
        assertTrue(shows(activity, "2 lignes ajoutées"));
        assertEquals("p-gare", PharmacieStore.currentId);
        assertEquals(List.of(day + " 24550 1234", day + " 7890 5678"), lines());
        tap(activity, "Voir le relevé");
        // The first started intent must be ReleveActivity at the imported day, and the next must
        // be MainActivity.
        Intent releve = started(activity);
        assertEquals(ReleveActivity.class.getName(), releve.getComponent().getClassName());
        assertEquals(day, releve.getStringExtra("position"));
        Intent main = started(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPdfAndAPhotoSentTogetherAreBothRead() throws Exception {
        String old = LocalDate.now().minusDays(6).toString();
        ticket(old, 1000, "000001", "1111");
        closeDay(old);
        statement("333333 " + LocalDate.now().minusDays(4) + " 4821XXXXXX9999 55,00");
        ArrayList<Uri> files = new ArrayList<>();
        files.add(pdf("a.pdf", "Remises carte de la semaine, pharmacie du centre", "000111 " + day + " 4821XXXXXX1234 245,50",
                "000001 " + LocalDate.now().minusDays(5) + " 4821XXXXXX1111 10,00"));
        // The photo line has no card, so its stored line ends in "null". The PDF's two lines plus
        // this one make the three lines added.
        files.add(photo("b.png", "000222 " + day.substring(8) + "/" + day.substring(5, 7) + "/" + day.substring(0, 4) + "  123,40"));
        ImportActivity activity = whileReading(
                new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, files));
        assertTrue(shows(activity, "Lecture de 2 relevés…"));
        read();
        assertTrue(shows(activity, "3 lignes ajoutées, 1 orphelin retrouvé"));
        assertEquals("p-centre", PharmacieStore.currentId);
        assertTrue(lines().contains(day + " 12340 null"));
        assertEquals(new kotlin.Pair(StatusKind.VERSE, "1 orphelin retrouvé"), MainActivity.dateState);
    }

    @Test
    public void aFileWithNoStatementLineAddsNothing() throws Exception {
        Uri file = pdf("lettre.pdf", "Madame, Monsieur,", "Veuillez trouver ci-joint nos nouvelles conditions tarifaires pour l'année prochaine.");
        // The file comes as the intent's data, not as EXTRA_STREAM. The executor is not blocked
        // here, so read only waits for the work to finish.
        ImportActivity activity = open(ImportActivity.class, new Intent(Intent.ACTION_VIEW).setData(file));
        read();
        assertTrue(shows(activity, "lettre.pdf : aucune ligne trouvée"));
        assertFalse(shows(activity, "Voir le relevé"));
        assertEquals(0, lines().size());
    }

    @Test
    public void aBrokenPdfIsReportedAndTheGoodOneSharedWithItRead() throws Exception {
        File broken = new File(context().getCacheDir(), "abime.pdf");
        // The file starts like a PDF but stops after its header. It is reported like a file
        // without lines, and in the shared pair it does not stop the good file from being read.
        java.nio.file.Files.write(broken.toPath(), "%PDF-1.4 coupé".getBytes());
        ImportActivity alone = open(ImportActivity.class, new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(broken)));
        read();
        assertTrue(shows(alone, "abime.pdf : aucune ligne trouvée"));
        ArrayList<Uri> files = new ArrayList<>();
        files.add(Uri.fromFile(broken));
        files.add(pdf("bon.pdf", "Remises carte de la semaine, pharmacie du centre", "000111 " + day + " 4821XXXXXX1234 245,50"));
        ImportActivity both = open(ImportActivity.class,
                new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, files));
        read();
        assertFalse(shows(both, "Lecture de 2 relevés…"));
        assertTrue(shows(both, "1 ligne ajoutée"));
        assertEquals(List.of(day + " 24550 1234"), lines());
    }

    @Test
    public void cancellingClosesAndDropsTheResult() throws Exception {
        Uri file = pdf("releve.pdf", "000111 " + day + " 4821XXXXXX1234 245,50");
        ImportActivity activity = whileReading(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, file));
        // Annuler is tapped while the import is still blocked. Once the latch opens and the
        // executor drains, the ledger stays empty and MainActivity.dateState stays null.
        tap(activity, "Annuler");
        reading.countDown();
        assertTrue(activity.isFinishing());
        read();
        assertEquals(0, lines().size());
        assertNull(MainActivity.dateState);
    }
}
