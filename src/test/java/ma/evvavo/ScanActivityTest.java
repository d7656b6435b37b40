/*
 * Tests the ticket scanner screen under Robolectric with a fake camera: the "evvavo.camera.dir"
 * system property points at a cache folder, and camera() places a generated receipt picture there
 * for the screen to read as its frames. Each test opens ScanActivity with a day, a bulk ("vrac")
 * or a statement-page ("page") intent and taps the read button. It then uses waitFor or until to
 * sleep and idle the main looper while frames are read, before checking scan.mode, the text shown
 * and the tickets written to the ledger. Other tests cover permissions, hand entry with the
 * on-screen keys, undo, torch and zoom, the idle pause, dark frames and statement pages. Every
 * camera property a test sets is cleared after it.
 */
package ma.evvavo;

import static ma.evvavo.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToneGenerator;

import app.ui2.PharmacieStore;
import app.ui2.Pharmacy;
import app.ui2.ReadState;
import app.ui2.Ticket2;
import app.ui2.TextExtractorTest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {
    /**
     * Yesterday, the day forDay() gives the screen; the tests of refused or bulk days move away
     * from it.
     */
    private final LocalDate day = LocalDate.now().minusDays(1);
    private File camera;

    @Before
    public void fresh() {
        reset();
        companies("CENTRE", "GARE");
        camera = new File(context().getCacheDir(), "camera");
        camera.mkdirs();
        // The screen takes its frames from this folder while the property is set; the no-camera
        // test clears it.
        System.setProperty("evvavo.camera.dir", camera.getPath());
        // Granted up front so the camera opens; the permission test takes it back.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void unplug() {
        // Clears each camera property the tests set (dir, focus, minFocus and calibrated) so none
        // of them reaches the next test.
        for (String setting : new String[]{"dir", "focus", "minFocus", "calibrated"}) {
            System.clearProperty("evvavo.camera." + setting);
        }
    }

    /** What the camera sees from now on. */
    static void camera(File folder, String... lines) throws Exception {
        // Old pictures are removed first so that only the new one stays in the folder.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        // Written whole before the camera sees it; the frames of the old picture then pass.
        File part = new File(folder, "vue.part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            TextExtractorTest.receipt(lines).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        part.renameTo(new File(folder, "vue.png"));
        Thread.sleep(500);
    }

    /** A card receipt of that company and day. */
    private void receipt(String company, LocalDate date, String amount, String stan) throws Exception {
        // Six printed lines: company name, a masked card ending in 4821, the amount in DH, the day
        // as dd/MM/yyyy with a time, the STAN and an authorisation number.
        camera(camera, "PHARMACIE " + company, "CARTE XXXXXXXXXXXX4821", "MONTANT : " + amount + " DH",
                date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + "  14:32", "STAN : " + stan, "AUTOR : 123456");
    }

    /** Lets the camera's frames be read until the screen is in that state. */
    static void until(ScanActivity scan, ReadState state) throws Exception {
        // waitFor returns without failing when its time runs out, so this assertion is what fails
        // a test whose screen never reaches the state.
        waitFor(() -> scan.mode == state);
        assertEquals(state, scan.mode);
    }

    /** Lets the camera's frames be read, thirty seconds at most, until that holds. */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // 300 rounds of 100 ms make the thirty seconds; each round idles the main looper so
        // results posted by the reader are applied before the condition is checked again.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private ScanActivity scan(Intent intent) {
        return open(ScanActivity.class, intent);
    }

    private ScanActivity read(String company, LocalDate date, String amount, String stan, Intent intent) throws Exception {
        // The picture is placed before the screen opens, so the first frames it reads already show
        // this receipt.
        receipt(company, date, amount, stan);
        ScanActivity scan = scan(intent);
        tap(scan, "Lire le ticket");
        return scan;
    }

    private Intent forDay() {
        return new Intent().putExtra("date", day.toString());
    }

    @Test
    public void aRefusedCameraCanBeAskedAgainThenSentToTheSettings() {
        // Camera refused while a rationale is allowed: the screen asks at once, and the test feeds
        // the denied answer back by hand.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Shadows.shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ScanActivity scan = scan(forDay());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(scan).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(ReadState.REFUS, scan.mode);
        assertTrue(shows(scan, "L’appareil photo est nécessaire pour scanner"));
        tap(scan, "Autoriser l’appareil photo");
        assertNotNull(Shadows.shadowOf(scan).getLastRequestedPermission());
        // Without a rationale a second refusal is final, so the screen must offer the system
        // settings instead of asking again.
        Shadows.shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        asked = Shadows.shadowOf(scan).getLastRequestedPermission();
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(shows(scan, "Accès à l’appareil photo refusé"));
        // Drains the intents started so far; the loop only ends once started() returns null, so
        // the next call returns just the settings intent.
        while (started(scan) != null) {
        }
        tap(scan, "Ouvrir les réglages");
        Intent settings = started(scan);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + scan.getPackageName(), settings.getDataString());
    }

    @Test
    public void withNoCameraTheScreenSaysSo() {
        // With no camera folder set, the screen has nothing to open.
        System.clearProperty("evvavo.camera.dir");
        ScanActivity scan = scan(forDay());
        assertTrue(shows(scan, "Appareil photo indisponible"));
        assertFalse(scan.cameraReady);
    }

    @Test
    public void aReadTicketIsShownThenExactFilesItWithItsPhotoInItsDay() throws Exception {
        ScanActivity scan = read("DU CENTRE", day, "245,50", "004512", forDay());
        assertTrue(scan.cameraReady);
        until(scan, ReadState.LU);
        assertTrue(shows(scan, "245,50 DH"));
        assertTrue(shows(scan, "STAN 004512 · carte 4821"));
        assertTrue(shows(scan, "Exact"));
        tap(scan, "Exact");
        assertTrue(shows(scan, "Ticket enregistré · 245,50 DH"));
        assertTrue(shows(scan, "1 ticket · 245,50 DH"));
        Ticket2 ticket = ledger().getDay(day.toString()).items.get(0);
        // 245,50 DH is kept as 24550 cents, the card as the last four digits of the masked number,
        // and the photo file must exist and not be empty.
        assertEquals(24550, ticket.cts);
        assertEquals("004512", ticket.stan);
        assertEquals("4821", ticket.carte);
        assertTrue(PharmacieStore.getDepot().getFile(ticket.photo).length() > 0);
        // The filed ticket must also appear in the day's ticket tab.
        JourneeActivity journee = open(JourneeActivity.class, forDay().putExtra("onglet", 0));
        assertTrue(shows(journee, "245,50"));
    }

    @Test
    public void aTicketOfAnotherCompanyIsRefused() throws Exception {
        // The receipt names GARE while the screen works for CENTRE; nothing may be filed and no
        // hand entry is offered.
        ScanActivity scan = read("DE LA GARE", day, "245,50", "004512", forDay());
        until(scan, ReadState.ILLISIBLE);
        assertTrue(shows(scan, "Erreur : ticket de la société GARE, pas CENTRE"));
        assertFalse(shows(scan, "Saisir à la main"));
        assertNull(ledger().getDay(day.toString()));
    }

    @Test
    public void aTicketOfAnotherDayIsRefused() throws Exception {
        // One day before the screen's day.
        ScanActivity scan = read("DU CENTRE", day.minusDays(1), "245,50", "004512", forDay());
        until(scan, ReadState.ILLISIBLE);
        assertTrue(shows(scan, "Erreur : ticket daté du"));
    }

    @Test
    public void inBulkATicketWithNoDateIsRefused() throws Exception {
        // No date line at all; in bulk mode the day can only come from the receipt, so the ticket
        // is refused.
        camera(camera, "PHARMACIE DU CENTRE", "CARTE XXXXXXXXXXXX4821", "MONTANT : 245,50 DH", "STAN : 004512");
        ScanActivity scan = scan(new Intent().putExtra("vrac", true));
        tap(scan, "Lire le ticket");
        until(scan, ReadState.ILLISIBLE);
        assertTrue(shows(scan, "Date du ticket non lue : cadrez la date et rescannez"));
    }

    @Test
    public void inBulkTheTicketGoesToItsOwnDay() throws Exception {
        // In bulk the ticket is filed under the day printed on it, three days back, with no day
        // given to the screen.
        ScanActivity scan = read("DU CENTRE", day.minusDays(2), "245,50", "004512", new Intent().putExtra("vrac", true));
        until(scan, ReadState.LU);
        tap(scan, "Exact");
        assertEquals(1, ledger().getDay(day.minusDays(2).toString()).items.size());
    }

    @Test
    public void aTicketAlreadyScannedIsNotFiledTwice() throws Exception {
        // A ticket with the same amount and STAN is stored first; reading it again must show the
        // duplicate message and leave one ticket.
        ticket(day.toString(), 24550, "004512", "4821");
        ScanActivity scan = read("DU CENTRE", day, "245,50", "004512", forDay());
        waitFor(() -> shows(scan, "Déjà scanné"));
        assertTrue(shows(scan, "Déjà scanné · 245,50 · STAN 004512"));
        assertEquals(1, ledger().getDay(day.toString()).items.size());
    }

    @Test
    public void fourSecondsWithNoMatchGiveTheUnreadableState() throws Exception {
        // A blank frame ends in ILLISIBLE, and Reprendre must go back to the viewfinder.
        ScanActivity scan = unreadable();
        assertTrue(shows(scan, "Ticket illisible : recadrez et rescannez"));
        tap(scan, "Reprendre");
        assertEquals(ReadState.VISEUR, scan.mode);
    }

    @Test
    public void theVolumeKeyIsExactOnlyWithItsSwitchAndTheBeepFollowsItsSwitch() throws Exception {
        // Beep off and the volume switch not yet on: a volume-down press must file nothing.
        context().getSharedPreferences("reglages", 0).edit().putBoolean("bip", false).apply();
        ScanActivity scan = read("DU CENTRE", day, "245,50", "004512", forDay());
        until(scan, ReadState.LU);
        scan.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertNull(ledger().getDay(day.toString()));
        context().getSharedPreferences("reglages", 0).edit().putBoolean("volume", true).apply();
        // Once the volume switch is on, the same press acts as Exact; with the beep off no tone
        // plays, but the phone vibrates.
        scan.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(1, ledger().getDay(day.toString()).items.size());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertTrue(Shadows.shadowOf(context().getSystemService(android.os.Vibrator.class)).isVibrating());
    }

    @Test
    public void modifierCorrectsTheAmountBeforeSaving() throws Exception {
        ScanActivity scan = read("DU CENTRE", day, "245,50", "004512", forDay());
        until(scan, ReadState.LU);
        tap(scan, "Modifier");
        // A digit typed and then dropped by Reprendre must leave the amount entry empty for the
        // next reading.
        tap(scan, "9");
        tap(scan, "Reprendre");
        assertEquals("", scan.entry[0]);
        tap(scan, "Lire le ticket");
        until(scan, ReadState.LU);
        tap(scan, "Modifier");
        assertEquals(ReadState.SAISIE, scan.mode);
        // Typing 2, 4, 6, comma, 5, 0 turns the read 245,50 into 246,50, which is saved as 24650
        // cents.
        for (String key : new String[]{"2", "4", "6", ",", "5", "0"}) {
            tap(scan, key);
        }
        assertTrue(shows(scan, "Montant\n246,50"));
        tap(scan, "Valider");
        assertEquals(24650, ledger().getDay(day.toString()).items.get(0).cts);
        // Unlike the volume test, this one does not turn the beep off, and a tone must play on
        // saving.
        assertFalse(ShadowToneGenerator.getPlayedTones().isEmpty());
    }

    @Test
    public void theLastTicketCanBeUndoneAndTheScreenLeft() throws Exception {
        ScanActivity scan = read("DU CENTRE", day, "245,50", "004512", forDay());
        until(scan, ReadState.LU);
        tap(scan, "Exact");
        // The photo name is taken before the undo so that its file can be checked afterwards.
        String photo = ledger().getDay(day.toString()).items.get(0).photo;
        tap(scan, "Annuler le dernier ticket");
        assertTrue(shows(scan, "Dernier ticket annulé"));
        // Undo may leave the day absent, or present with no ticket; either passes.
        assertTrue(ledger().getDay(day.toString()) == null || ledger().getDay(day.toString()).items.isEmpty());
        // settle() runs pending main-thread work before the photo's file is checked to be gone.
        settle();
        assertFalse(PharmacieStore.getDepot().getFile(photo).exists());
        tap(scan, "Terminer");
        assertTrue(scan.isFinishing());
    }

    /** Four seconds on a frame with nothing to read. */
    private ScanActivity unreadable() throws Exception {
        // An empty line list gives a receipt picture with nothing to read.
        camera(camera, "");
        ScanActivity scan = scan(forDay());
        tap(scan, "Lire le ticket");
        // Real time first so the reader is working on the frames, then five simulated seconds,
        // past the four seconds the test name gives.
        Thread.sleep(1500);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        until(scan, ReadState.ILLISIBLE);
        return scan;
    }

    private static void type(ScanActivity scan, String field, String keys) {
        // Field keys are found by their label followed by a newline; tapping one makes it the
        // field the following keys type into.
        tap(scan, field + "\n");
        for (char key : keys.toCharArray()) {
            tap(scan, String.valueOf(key));
        }
    }

    /** An unreadable ticket, typed by hand: 87,30 DH, STAN 000777, card 1234. */
    private ScanActivity typedByHand() throws Exception {
        ScanActivity scan = unreadable();
        tap(scan, "Saisir à la main");
        type(scan, "Montant", "87,30");
        type(scan, "STAN", "000777");
        type(scan, "Carte", "1234");
        return scan;
    }

    @Test
    public void aTicketTheCameraCannotReadIsTypedByHand() throws Exception {
        ScanActivity scan = typedByHand();
        tap(scan, "Valider");
        Ticket2 ticket = ledger().getDay(day.toString()).items.get(0);
        // 87,30 typed by hand is 8730 cents, and a photo is still saved for a hand-typed ticket.
        assertEquals(8730, ticket.cts);
        assertEquals("000777", ticket.stan);
        assertEquals("1234", ticket.carte);
        assertTrue(PharmacieStore.getDepot().getFile(ticket.photo).exists());
    }

    @Test
    public void aSavedTicketFoundByHandOpensCompletedWithItsCard() throws Exception {
        // Saved with no card; the hand entry matches its amount and STAN, and opening it must fill
        // in card 1234 without adding a second ticket.
        ticket(day.toString(), 8730, "000777", null);
        ScanActivity scan = typedByHand();
        tap(scan, "Déjà scanné · ouvrir le ticket");
        assertEquals("1234", ledger().getDay(day.toString()).items.get(0).carte);
        assertEquals(1, ledger().getDay(day.toString()).items.size());
        Intent opened = started(scan);
        assertEquals(JourneeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(day.toString(), opened.getStringExtra("date"));
    }

    @Test
    public void theCodesReadGoIntoTheFieldBeingTyped() throws Exception {
        ScanActivity scan = read("DU CENTRE", day, "245,50", "004512", forDay());
        until(scan, ReadState.LU);
        tap(scan, "Modifier");
        tap(scan, "STAN\n");
        // Two backspaces in the STAN field, after which the field's label must still show.
        tap(scan, "⌫");
        tap(scan, "⌫");
        assertTrue(shows(scan, "STAN\n"));
        // Tapping a code read from the receipt puts it into the field being typed, STAN, which is
        // entry index 1; index 0 holds the amount.
        tap(scan, "123456");
        assertEquals("123456", scan.entry[1]);
        tap(scan, "Valider");
        assertEquals("123456", ledger().getDay(day.toString()).items.get(0).stan);
    }

    @Test
    public void theTorchAndTheLensAreSwitchedAndTheLensIsKept() throws Exception {
        receipt("DU CENTRE", day, "245,50", "004512");
        ScanActivity scan = scan(forDay());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        tap(scan, "Lampe");
        assertTrue(scan.torchOn);
        assertTrue(shows(scan, "Lampe ●"));
        tap(scan, "Près");
        // The lens choice is kept in the "reglages" preferences under "objectif"; Près sets a zoom
        // ratio of 0.5.
        assertEquals("Près", context().getSharedPreferences("reglages", 0).getString("objectif", null));
        assertEquals(0.5f, scan.zoomRatio, 0.01f);
        assertTrue(chosen(scan, "Près"));
        assertFalse(chosen(scan, "Auto"));
        tap(scan, "2×");
        assertEquals(2f, scan.zoomRatio, 0.01f);
        // A new screen reads the kept choice back, 2× with a ratio of 2, and Auto then returns to
        // 1.
        ScanActivity again = scan(forDay());
        assertEquals("2×", again.zoomMode);
        assertEquals(2f, again.zoomRatio, 0.01f);
        tap(again, "Auto");
        assertEquals(1f, again.zoomRatio, 0.01f);
    }

    /** The lens key shows as the chosen one: filled, its text on the fill's colour. */
    private static boolean chosen(ScanActivity scan, String lens) {
        // A chosen key's text takes the sur_lavande colour, so comparing text colours tells the
        // chosen key from the others.
        return find(window(scan), lens).getCurrentTextColor() == scan.getColor(R.color.sur_lavande);
    }

    @Test
    public void theLensKeysShowAtOnceAndAutoWidensOnACloseReceiptUntilItIsFar() throws Exception {
        receipt("DU CENTRE", day, "245,50", "004512");
        // A minimum focus of 10 with a focus of 9.5 puts the receipt close; Auto must widen to 0.5
        // and hold that through ten idle seconds.
        System.setProperty("evvavo.camera.minFocus", "10");
        System.setProperty("evvavo.camera.focus", "9.5");
        ScanActivity near = scan(forDay());
        assertTrue(shows(near, "Près"));
        assertTrue(shows(near, "2×"));
        assertEquals(0.5f, autoZoom(near), 0.01f);
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0.5f, near.zoomRatio, 0.01f);
        // Focus 1 counts as far, so Auto must return to 1; with calibrated set, a new screen's
        // Auto moves to 2.
        System.setProperty("evvavo.camera.focus", "1");
        assertEquals(1f, autoZoom(near), 0.01f);
        System.setProperty("evvavo.camera.calibrated", "true");
        assertEquals(2f, autoZoom(scan(forDay())), 0.01f);
    }

    /** The zoom that the automatic loop chooses next. */
    private static float autoZoom(ScanActivity scan) throws Exception {
        // Waits until the ratio moves from its current value, idling half a second of the main
        // looper per check; if it never moves within waitFor's limit, the unchanged value is
        // returned.
        float from = scan.zoomRatio;
        waitFor(() -> {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            return scan.zoomRatio != from;
        });
        return scan.zoomRatio;
    }

    @Test
    public void aMinuteIdlePausesTheScreenAndReprendreResumes() throws Exception {
        receipt("DU CENTRE", day, "245,50", "004512");
        ScanActivity scan = scan(forDay());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        tap(scan, "Lampe");
        // The lit torch keeps the screen on; 61 idle seconds, just past the minute, must pause,
        // turn the torch off, release the camera and clear the flag.
        assertTrue((scan.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(ReadState.PAUSE, scan.mode);
        assertTrue(shows(scan, "En pause"));
        assertFalse(scan.torchOn);
        assertFalse(scan.cameraReady);
        assertEquals(0, scan.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tap(scan, "Reprendre");
        assertEquals(ReadState.VISEUR, scan.mode);
        assertTrue(scan.cameraReady);
    }

    @Test
    public void inTheDarkTheLampIsSuggestedAndTheInfoLinkGivesAdvice() throws Exception {
        // A black picture written straight into the folder, with no lines, for the low-light
        // check.
        try (FileOutputStream out = new FileOutputStream(new File(camera, "noir.png"))) {
            Bitmap dark = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            dark.eraseColor(android.graphics.Color.BLACK);
            dark.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity scan = scan(forDay());
        waitFor(() -> {
            // Each check also moves the simulated clock 100 ms before reading lowLight.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return scan.lowLight;
        });
        assertTrue(shows(scan, "Trop sombre : allumez la lampe"));
        tap(scan, "Conseils de cadrage");
        assertTrue(shows(scan, "Posez le ticket à plat"));
    }

    @Test
    public void statementPagesAddTheirLinesToOneSourceAndAnEmptyPageSaysSo() throws Exception {
        LocalDate on = day.minusDays(3);
        String d = on.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // Two lines dated three days before yesterday, read as a statement page; a second page
        // with one line must join the same source, for three lines and one source.
        camera(camera, "000111 " + d + "  245,50", "000112 " + d + "  78,90");
        ScanActivity scan = scan(forDay().putExtra("page", true));
        tap(scan, "Lire la page");
        waitFor(() -> shows(scan, "2 lignes ajoutées"));
        assertTrue(shows(scan, "2 lignes ajoutées"));
        camera(camera, "000113 " + d + "  12,00");
        tap(scan, "Lire la page");
        waitFor(() -> ledger().statementLines.size() >= 3);
        assertEquals(3, ledger().statementLines.size());
        assertEquals(1, ledger().sources.size());
        // A blank page must report that nothing was read and leave the three lines.
        camera(camera, "");
        tap(scan, "Lire la page");
        waitFor(() -> shows(scan, "Aucune ligne lue sur cette page"));
        assertTrue(shows(scan, "Aucune ligne lue sur cette page"));
        assertEquals(3, ledger().statementLines.size());
    }
}
