/*
 * Exercises the bank-statement screens: ReleveActivity, which lists statement sources and their
 * lines grouped by day, and the statement tab of JourneeActivity. Before each test one company is
 * created. Lines are then added through statement(), through ReleveImporter.addToCarnet, or by
 * answering the system file picker with generated PDFs and photos, after which the test waits on
 * the importer's executor. The tests check grouping and scrolling, the refusal of duplicate lines,
 * reading scanned PDFs, deleting a source and its effect on ticket states, folding of many
 * sources, and hand correction of a photo line.
 */
package ma.evvavo;

import static ma.evvavo.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;


import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.ui2.ControleProgress;
import app.ui2.ReleveImporter;
import app.ui2.ReleveLine;
import app.ui2.DateFormats;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleveActivityTest {
    /**
     * Four and two days back: two distinct past days, with the day between them holding no line.
     */
    private final String day = LocalDate.now().minusDays(4).toString();
    private final String later = LocalDate.now().minusDays(2).toString();

    @Before
    public void fresh() {
        reset();
        companies("CENTRE");
    }

    /**
     * Turns an ISO yyyy-MM-dd day into the dd/MM/yyyy form the photo pages print, taking the day
     * from index 8, the month from indexes 5 to 7 and the year from 0 to 4.
     */
    private static String slashed(String iso) {
        return iso.substring(8) + "/" + iso.substring(5, 7) + "/" + iso.substring(0, 4);
    }

    /** The files the user picks in the system's picker, read as the screen reads them. */
    private static void pick(JourneeActivity activity, Uri... files) throws Exception {
        tap(activity, "Importer le relevé");
        // The import button must ask for a document through ACTION_OPEN_DOCUMENT; the request is
        // taken from the shadow so the test can answer it with its own files.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked.intent.getAction());
        answerPicker(activity, asked.intent, files);
        // Blocking on an empty task submitted to the importer's executor, then settling the main
        // looper, is how the test waits for the picked files to be read and shown.
        ReleveImporter.executor.submit(() -> { }).get();
        settle();
    }

    @Test
    public void theStatementShowsItsSourcesAndItsLinesByDayFromTheAskedDay() {
        String[] lines = new String[13];
        // Twelve lines on the earlier day, STANs 000000 to 000011, with amounts 10,00 to 19,00,
        // then 110,00 and 111,00; these rows sit above the later day, so reaching it needs a
        // scroll.
        for (int i = 0; i < 12; i++) {
            lines[i] = String.format("0000%02d ", i) + day + " 4821XXXXXX1111 1" + i + ",00";
        }
        lines[12] = "000099 " + later + " 4821XXXXXX2222 20,00";
        statement(lines);
        // The day between the two has no line, so its statement tab must say so.
        JourneeActivity empty = open(JourneeActivity.class,
                new Intent().putExtra("date", LocalDate.now().minusDays(3).toString()).putExtra("onglet", 1));
        assertTrue(shows(empty, "Aucune ligne datée du"));
        // Opened at the later day: the list must have scrolled so that the row holding that day's
        // header lies inside the visible window.
        ReleveActivity activity = open(ReleveActivity.class, new Intent().putExtra("position", later));
        assertTrue(shows(activity, "Relevé"));
        assertTrue(shows(activity, "releve.pdf"));
        assertTrue(shows(activity, DateFormats.formatFrenchDate(day)));
        assertTrue(shows(activity, "20,00"));
        ViewGroup column = (ViewGroup) activity.rv.getChildAt(0);
        View laterHeader = find(column, DateFormats.formatFrenchDate(later));
        int top = ((View) laterHeader.getParent()).getTop();
        assertTrue(activity.rv.getScrollY() > 0);
        assertTrue(top >= activity.rv.getScrollY() && top < activity.rv.getScrollY() + activity.rv.getHeight());
        // Scrolling to the fourth row of the earlier day must bring up the sticky header carrying
        // that day.
        activity.rv.scrollTo(0, column.getChildAt(3).getTop());
        settle();
        assertEquals(View.VISIBLE, activity.collant.getVisibility());
        assertTrue(find(activity.collant, DateFormats.formatFrenchDate(day)) != null);
        // After a reset with a fresh company there is no source, so only the import button
        // remains.
        reset();
        companies("VIDE");
        ReleveActivity none = open(ReleveActivity.class, new Intent());
        assertFalse(shows(none, "releve.pdf"));
        assertTrue(shows(none, "Importer le relevé"));
    }

    @Test
    public void scanningTheStatementOpensThePageScanForTheDay() {
        JourneeActivity activity = open(JourneeActivity.class, new Intent().putExtra("date", day).putExtra("onglet", 1));
        tap(activity, "Scanner le relevé");
        Intent scan = started(activity);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(day, scan.getStringExtra("date"));
        assertTrue(scan.getBooleanExtra("page", false));
    }

    @Test
    public void pickedFilesAreReadAndTheirLinesAddedOnceOnly() throws Exception {
        Uri pdf = ImportActivityTest.pdf("banque.pdf", "Remises carte de la semaine", "Pharmacie du centre, compte 0123456789",
                "000111 " + day + " 4821XXXXXX1234 245,50");
        // The photo page prints its day slashed and has no card number, unlike the PDF line.
        Uri page = ImportActivityTest.photo("page.png", "000222 " + slashed(later) + "  123,40");
        ReleveActivity activity = open(ReleveActivity.class, new Intent());
        pick(activity, pdf, page);
        assertTrue(shows(activity, "2 lignes ajoutées"));
        assertTrue(shows(activity, "245,50"));
        assertTrue(shows(activity, "123,40"));
        assertTrue(shows(activity, "banque.pdf"));
        // Picking the same PDF again must add nothing: its one line is counted as already present,
        // and the total stays at two.
        pick(activity, pdf);
        assertTrue(shows(activity, "1 ligne déjà présente, ignorée"));
        assertEquals(2, ledger().statementLines.size());
    }

    @Test
    public void aScannedPdfIsReadFromThePictureOfItsPage() throws Exception {
        Uri scanned = ImportActivityTest.scannedPdf("scan.pdf", "000111 " + slashed(day) + "  245,50", "000112 " + slashed(later) + "  78,90");
        ReleveActivity activity = open(ReleveActivity.class, new Intent());
        pick(activity, scanned);
        assertTrue(shows(activity, "2 lignes ajoutées"));
        assertEquals(2, ledger().statementLines.size());
    }

    @Test
    public void deletingASourceDropsItsLinesAndTheTicketsTheyPaidBecomeOrphans() {
        // A 10,00 ticket with STAN 000001 and card 1111, followed by a statement line with the
        // same STAN, card and amount, puts the closed day's ticket in state VERSE.
        ticket(day, 1000, "000001", "1111");
        closeDay(day);
        statement("000001 " + day + " 4821XXXXXX1111 10,00");
        assertEquals(ControleProgress.VERSE, ledger().getDay(day).items.get(0).etat);
        ReleveActivity activity = open(ReleveActivity.class, new Intent());
        // The first Supprimer opens the confirmation, the second confirms it; dropping the only
        // source must send the ticket back to EN_ATTENTE.
        tap(activity, "Supprimer");
        assertTrue(shows(activity, "Supprimer ce relevé ?"));
        tap(activity, "Supprimer");
        assertEquals(0, ledger().statementLines.size());
        assertFalse(shows(activity, "releve.pdf"));
        assertEquals(ControleProgress.EN_ATTENTE, ledger().getDay(day).items.get(0).etat);
    }

    @Test
    public void moreThanThreeSourcesFoldUntilAsked() {
        // Four sources with one line each, one more than the test name's three, so their delete
        // buttons stay hidden until the "4 relevés" summary is tapped.
        for (int i = 1; i <= 4; i++) {
            ReleveImporter.addToCarnet(ledger(), List.of(new app.ui2.SocieteEntry("releve" + i + ".pdf",
                    List.of("00000" + i + " " + day + " 4821XXXXXX1111 1" + i + ",00"), app.ui2.CaptureMode.PDF, false)));
        }
        ReleveActivity activity = open(ReleveActivity.class, new Intent());
        assertFalse(shows(activity, "Supprimer"));
        tap(activity, "4 relevés");
        assertTrue(shows(activity, "Supprimer"));
    }

    @Test
    public void aLineOfAPhotoStatementIsCorrectedAndNotImportedAgain() throws Exception {
        Uri page = ImportActivityTest.photo("page.png", "000222 " + slashed(later) + "  123,40");
        ReleveActivity activity = open(ReleveActivity.class, new Intent());
        pick(activity, page);
        tap(activity, "123,40");
        assertTrue(shows(activity, "Corriger la ligne du relevé"));
        List<android.widget.EditText> fields = fields(activity);
        // A zero amount and a day that does not exist must each be refused with its own message
        // before anything is saved.
        fields.get(0).setText("0");
        fields.get(1).setText("31/02/2026");
        tap(activity, "Enregistrer");
        assertTrue(shows(activity, "Montant à corriger"));
        assertTrue(shows(activity, "Date à corriger"));
        fields.get(0).setText("128,40");
        fields.get(1).setText(slashed(day));
        tap(activity, "Enregistrer");
        ReleveLine line = ledger().statementLines.get(0);
        // 128,40 is stored as 12840 cents, together with the new day and the corrected flag.
        assertEquals(12840, line.cents);
        assertEquals(day, line.date);
        assertTrue(line.corrected);
        assertTrue(shows(activity, "page.png · Corrigée à la main"));
        // Picking the same photo after the correction must not bring back the original line beside
        // the corrected one.
        pick(activity, page);
        assertEquals(1, ledger().statementLines.size());
    }
}
