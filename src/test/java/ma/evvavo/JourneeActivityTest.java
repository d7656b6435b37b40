package ma.evvavo;

import static ma.evvavo.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.ui2.PharmacieStore;
import app.ui2.Prescription;
import app.ui2.ShiftSettings;
import app.ui2.Ticket2;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

@RunWith(RobolectricTestRunner.class)
public class JourneeActivityTest {
    private final String day = LocalDate.now().minusDays(3).toString();

    /** Three tickets of a day; the statement pays the first and has a line with no ticket. */
    @Before
    public void day() {
        reset();
        companies("CENTRE");
        ticket(day, 1000, "000001", "1111");
        ticket(day, 2050, "000002", "2222");
        ticket(day, 3000, "000003", "3333");
        // The report therefore counts 1 paid ticket, 2 unpaid tickets (000002 and 000003) and 1
        // line without a ticket, which are the numbers the later assertions read.
        statement("000001 " + day + " 4821XXXXXX1111 10,00", "000009 " + day + " 4821XXXXXX9999 99,00");
    }

    private JourneeActivity journee(int tab) {
        return open(JourneeActivity.class, new Intent().putExtra("date", day).putExtra("onglet", tab));
    }

    private static String saved() {
        return FilesKt.readText(PharmacieStore.getDepot().dataFile, Charsets.UTF_8);
    }

    @Test
    public void theTicketsTabListsTheDayWithItsTotalsAndRefreshesOnResume() {
        // The screen is built with ActivityController so the test can run pause, stop, restart and
        // resume itself.
        ActivityController<JourneeActivity> screen = Robolectric.buildActivity(JourneeActivity.class,
                new Intent(context(), JourneeActivity.class).putExtra("date", day).putExtra("onglet", 0)).setup();
        settle();
        JourneeActivity activity = screen.get();
        assertTrue(shows(activity, "Tickets 3"));
        assertTrue(shows(activity, "Relevé 2"));
        assertTrue(shows(activity, "Contrôle"));
        assertTrue(shows(activity, "000002"));
        // 60,50 is 1000 + 2050 + 3000 cents. After the 500-cent ticket is added while the screen
        // is stopped, resuming it must show 4 tickets and 65,50.
        assertTrue(shows(activity, "Journée : 3 tickets · 60,50"));
        screen.pause().stop();
        ticket(day, 500, "000004", "4444");
        screen.restart().start().resume();
        settle();
        assertTrue(shows(activity, "Tickets 4"));
        assertTrue(shows(activity, "Journée : 4 tickets · 65,50"));
    }

    @Test
    public void aDayWithNoTicketSaysSoAndCannotBeSaved() {
        // The fixture has no ticket ten days back. Saving that day must neither confirm nor create
        // a day in the ledger.
        JourneeActivity activity = open(JourneeActivity.class,
                new Intent().putExtra("date", LocalDate.now().minusDays(10).toString()).putExtra("onglet", 0));
        assertTrue(shows(activity, "Aucun ticket dans cette journée"));
        tap(activity, "Contrôle");
        tap(activity, "Enregistrer la journée");
        assertFalse(shows(activity, "Journée enregistrée"));
        assertNull(ledger().getDay(LocalDate.now().minusDays(10).toString()));
    }

    @Test
    public void theTabsAndTheReportButtonSwitchTheView() {
        JourneeActivity activity = journee(0);
        tap(activity, "Voir le rapport de contrôle");
        assertTrue(shows(activity, "Non versés (2)"));
        assertTrue(shows(activity, "1 ticket versé sur 3"));
        tap(activity, "Tickets 3");
        assertTrue(shows(activity, "Scanner des tickets"));
        tap(activity, "Relevé 2");
        assertTrue(shows(activity, "Importer le relevé"));
    }

    @Test
    public void scanningAsksTheShiftFirstWhenShiftsAreSet() {
        // The shifts go into the "reglages" preferences under "shifts". With shifts set, the scan
        // button must show a dialog first and start nothing until an item is picked.
        context().getSharedPreferences("reglages", 0).edit().putStringSet("shifts", Set.of("Matin", "Garde")).apply();
        JourneeActivity activity = journee(0);
        tap(activity, "Scanner des tickets");
        assertNull(started(activity));
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals("Matin", ShiftSettings.currentShift);
        Intent scan = started(activity);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(day, scan.getStringExtra("date"));
        // The default is true, so this assertion passes only if the screen sets "page" to false
        // explicitly.
        assertFalse(scan.getBooleanExtra("page", true));
    }

    @Test
    public void theStatusCirclePopsOnlyWhenTheStatusChanged() {
        android.os.Vibrator vibrator = context().getSystemService(android.os.Vibrator.class);
        JourneeActivity first = journee(2);
        // The main looper is advanced by a second so posted work, including the 20 ms vibration,
        // has run. Reopening the same unchanged day must not vibrate.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(20, org.robolectric.Shadows.shadowOf(vibrator).getMilliseconds());
        first.finish();
        // Clearing the vibrator shadow means the next check reads 0 unless a new vibration
        // happens.
        org.robolectric.shadows.ShadowVibrator.reset();
        journee(2);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, org.robolectric.Shadows.shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void theControlReportFoldsItsSectionsAndLeadsToTheOrphans() {
        JourneeActivity activity = journee(2);
        assertTrue(shows(activity, "Sans ticket (1)"));
        assertTrue(shows(activity, "Différence"));
        assertTrue(shows(activity, "000009"));
        tap(activity, "Sans ticket (1)");
        assertFalse(shows(activity, "000009"));
        tap(activity, "Sans ticket (1)");
        assertTrue(shows(activity, "000009"));
        tap(activity, "Voir les tickets orphelins");
        assertEquals(OrphelinsActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void pastTwentyPaidTicketsTheRestWaitsForAfficherLaSuite() {
        reset();
        companies("GARE");
        String[] lines = new String[22];
        for (int i = 0; i < 22; i++) {
            ticket(day, 1000 + i, String.format("1000%02d", i), "5555");
            // Line i pays ticket i, whose stan is "1000" followed by two digits. Its amount is
            // 10,ii, which matches 1000 + i cents. i / 100 is 0 for every i below 22, so the whole
            // part stays 10. For i = 21 the line reads "100021 <day> 4821XXXXXX5555 10,21".
            lines[i] = String.format("1000%02d ", i) + day + " 4821XXXXXX5555 " + (10 + i / 100) + "," + String.format("%02d", i);
        }
        statement(lines);
        JourneeActivity activity = journee(2);
        assertTrue(shows(activity, "Versés (22)"));
        tap(activity, "Versés (22)");
        // 100019 is the twentieth paid ticket and is shown at first. 100021 is the twenty-second
        // and appears only after Afficher la suite.
        assertTrue(shows(activity, "100019"));
        assertFalse(shows(activity, "100021"));
        tap(activity, "Afficher la suite");
        assertTrue(shows(activity, "100021"));
    }

    @Test
    public void savingADayWithOrphanAndPendingTicketsStampsItAndTellsWhatBecameOrphan() {
        // A ticket dated today creates a second day. Saving the past day sends its two unpaid
        // tickets to the orphans, while saving today leaves its ticket EN_ATTENTE.
        ticket(LocalDate.now().toString(), 700, "000007", "7777");
        JourneeActivity activity = journee(2);
        tap(activity, "Enregistrer la journée");
        assertTrue(shows(activity, "Journée enregistrée. 2 tickets passent dans les orphelins."));
        assertTrue(shows(activity, "Enregistrée le "));
        assertTrue(ledger().getDay(day).isRecorded());
        assertTrue(saved().contains("000002"));
        JourneeActivity today = open(JourneeActivity.class,
                new Intent().putExtra("date", LocalDate.now().toString()).putExtra("onglet", 2));
        tap(today, "Enregistrer la journée");
        assertTrue(ledger().getDay(LocalDate.now().toString()).isRecorded());
        assertEquals("EN_ATTENTE", ledger().getDay(LocalDate.now().toString()).items.get(0).etat.name());
    }

    @Test
    public void aSavedUnchangedDayIsSharedAsText() {
        JourneeActivity activity = journee(2);
        // Partager only appears once the day is saved. The shared text must equal the ledger's
        // rendering of the day and include the 20,50 of ticket 000002.
        assertFalse(shows(activity, "Partager"));
        tap(activity, "Enregistrer la journée");
        tap(activity, "Partager");
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(ledger().renderDay(day), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("20,50"));
    }

    @Test
    public void deletingTheDayAsksThenRemovesItAndCloses() {
        JourneeActivity activity = journee(2);
        tap(activity, "Supprimer cette journée");
        // Cancelling the dialog must keep the day. Confirming must remove it from the ledger and
        // from the saved file, and close the screen.
        tap(activity, "Annuler");
        assertNotNull(ledger().getDay(day));
        tap(activity, "Supprimer cette journée");
        tap(activity, "Supprimer");
        assertNull(ledger().getDay(day));
        assertTrue(activity.isFinishing());
        assertFalse(saved().contains("000002"));
    }

    @Test
    public void theBackArrowCloses() {
        JourneeActivity activity = journee(0);
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTicketsPhotoOpensFromItsSheet() {
        JourneeActivity activity = journee(0);
        // Tapping the 20,50 amount opens the sheet of the second ticket, which is items index 1.
        tap(activity, "20,50");
        assertTrue(shows(activity, "Ticket n° 2"));
        tapDescribed(activity, "Photo du ticket");
        Intent photo = started(activity);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        Ticket2 ticket = ledger().getDay(day).items.get(1);
        assertEquals(ticket.photo, photo.getStringExtra("photo"));
    }

    @Test
    public void theTicketSheetRefusesBadInputThenSavesTheCorrectionInTheHistory() {
        JourneeActivity activity = journee(2);
        tap(activity, "Enregistrer la journée");
        tap(activity, "20,50");
        // The sheet's fields are the amount, stan and card, in that order. Each bad value must
        // show its own error: the stan needs 6 digits and the card 4. The ticket must keep 2050
        // cents.
        List<EditText> fields = fields(activity);
        fields.get(0).setText("abc");
        fields.get(1).setText("12345");
        fields.get(2).setText("12");
        tap(activity, "Enregistrer");
        assertTrue(shows(activity, "Montant à corriger"));
        assertTrue(shows(activity, "6 chiffres"));
        assertTrue(shows(activity, "4 chiffres"));
        assertEquals(2050, ledger().getDay(day).items.get(1).cts);
        fields.get(0).setText("25,50");
        fields.get(1).setText("123456");
        fields.get(2).setText("4321");
        tap(activity, "Enregistrer");
        // Valid values close the dialog and are saved: 25,50 becomes 2550 cents, and the file
        // holds the new stan. The day was saved before the change, so the control tab shows an
        // Historique.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Ticket2 ticket = ledger().getDay(day).items.get(1);
        assertEquals(2550, ticket.cts);
        assertEquals("123456", ticket.stan);
        assertEquals("4321", ticket.carte);
        assertTrue(saved().contains("123456"));
        tap(activity, "Contrôle");
        assertTrue(shows(activity, "Historique"));
    }

    @Test
    public void deletingATicketAsksFirst() {
        JourneeActivity activity = journee(0);
        tap(activity, "20,50");
        tap(activity, "Supprimer le ticket");
        assertTrue(shows(activity, "Supprimer ce ticket"));
        tap(activity, "Supprimer");
        Prescription left = ledger().getDay(day);
        // Deleting one of the three tickets leaves two, and its stan 000002 is no longer in the
        // file.
        assertEquals(2, left.items.size());
        assertTrue(shows(activity, "Tickets 2"));
        assertFalse(saved().contains("000002"));
    }
}
