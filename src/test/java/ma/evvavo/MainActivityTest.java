/*
 * Robolectric tests of the home screen. Each test begins with reset() and a single company,
 * CENTRE, then adds tickets, closed days or statement lines through the Screens helpers and opens
 * MainActivity, driving it by tapping views found by their text. The screens it would open are
 * never run: the tests drain the intents it started and check their target class and extras.
 * Static fields read by the screen, MainActivity.dateState and ShiftSettings.currentShift, are set
 * before it opens.
 */
package ma.evvavo;

import static ma.evvavo.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.ui2.DateFormats;
import app.ui2.ShiftSettings;
import app.ui2.StatusKind;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both dates are ISO yyyy-MM-dd strings, the form passed to ticket() and expected in the
     * "date" extra; they are computed once per test instance.
     */
    private final String today = LocalDate.now().toString();
    private final String yesterday = LocalDate.now().minusDays(1).toString();

    @Before
    public void fresh() {
        reset();
        companies("CENTRE");
    }

    /**
     * Drains started() until it returns null, putting each intent in front, so the list runs in
     * the reverse of the order started() hands them out; the tests read index 0 as the day screen
     * and index 1 as the scan opened over it.
     */
    private static List<Intent> allStarted(MainActivity activity) {
        ArrayList<Intent> out = new ArrayList<>();
        for (Intent next; (next = started(activity)) != null; ) {
            out.add(0, next);
        }
        return out;
    }

    @Test
    public void theDaysShowNewestFirstWithTheStatusLeftByAnotherScreen() {
        MainActivity empty = open(MainActivity.class, new Intent());
        assertTrue(shows(empty, "Aucune journée"));
        assertTrue(shows(empty, "CENTRE"));
        ticket(yesterday, 1000, "000001", "1111");
        ticket(today, 2000, "000002", "2222");
        // The screen uses this static only once: it shows the text, then sets the field back to
        // null.
        MainActivity.dateState = new Pair(StatusKind.VERSE, "2 lignes ajoutées");
        MainActivity activity = open(MainActivity.class, new Intent());
        assertFalse(shows(activity, "Aucune journée"));
        assertTrue(shows(activity, "2 lignes ajoutées"));
        assertNull(MainActivity.dateState);
        TextView newest = find(window(activity), DateFormats.formatFrenchDate(today));
        TextView older = find(window(activity), DateFormats.formatFrenchDate(yesterday));
        int[] a = new int[2];
        int[] b = new int[2];
        newest.getLocationInWindow(a);
        older.getLocationInWindow(b);
        // Index 1 of a location is the y coordinate, and a smaller y is higher, so today's row
        // sits above yesterday's.
        assertTrue(a[1] < b[1]);
        assertTrue(shows(activity, "Aujourd’hui, "));
    }

    @Test
    public void theOrphanTileShowsAndOpensTheOrphans() {
        // That day, three days back, is closed, and the statement line dated yesterday has another
        // code, card and amount than the ticket, so the orphan tile shows.
        ticket(LocalDate.now().minusDays(3).toString(), 1000, "000001", "1111");
        closeDay(LocalDate.now().minusDays(3).toString());
        statement("111111 " + yesterday + " 4821XXXXXX9999 55,00");
        MainActivity activity = open(MainActivity.class, new Intent());
        tap(activity, "Tickets orphelins");
        assertEquals(OrphelinsActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void todayOpensTheDayWithTheScanOnTopUntilItHasATicket() {
        MainActivity activity = open(MainActivity.class, new Intent());
        tap(activity, "Aujourd’hui");
        List<Intent> both = allStarted(activity);
        assertEquals(JourneeActivity.class.getName(), both.get(0).getComponent().getClassName());
        assertEquals(today, both.get(0).getStringExtra("date"));
        assertEquals(ScanActivity.class.getName(), both.get(1).getComponent().getClassName());
        // The default here is true, so the check passes only if the extra is present and false.
        assertFalse(both.get(1).getBooleanExtra("page", true));
        ticket(today, 2000, "000002", "2222");
        tap(activity, "Aujourd’hui");
        List<Intent> one = allStarted(activity);
        assertEquals(1, one.size());
        assertEquals(JourneeActivity.class.getName(), one.get(0).getComponent().getClassName());
    }

    @Test
    public void withShiftsAndNoneCurrentTheShiftIsAskedFirst() {
        // Mode 0 is MODE_PRIVATE. Set.of has no fixed order, yet clickOnItem(1) below is expected
        // to pick Soir.
        context().getSharedPreferences("reglages", 0).edit().putStringSet("shifts", Set.of("Matin", "Soir")).apply();
        ticket(today, 2000, "000002", "2222");
        ShiftSettings.currentShift = null;
        MainActivity activity = open(MainActivity.class, new Intent());
        tap(activity, "Aujourd’hui");
        assertNull(started(activity));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quel shift ?", org.robolectric.Shadows.shadowOf(ask).getTitle().toString());
        org.robolectric.Shadows.shadowOf(ask).clickOnItem(1);
        settle();
        assertEquals("Soir", ShiftSettings.currentShift);
        // The day's ticket was scanned with no shift: the Soir shift has none yet.
        assertEquals(ScanActivity.class.getName(), allStarted(activity).get(1).getComponent().getClassName());
    }

    @Test
    public void anotherDatePicksAPastDayAndOpensIt() {
        MainActivity activity = open(MainActivity.class, new Intent());
        tap(activity, "Autre date");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's maximum is no later than now, so a future day can't be chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        LocalDate day = LocalDate.now().minusDays(5);
        // DatePicker counts months from 0, hence the minus one: a day in May (5) is passed as 4.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent opened = started(activity);
        assertEquals(JourneeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(day.toString(), opened.getStringExtra("date"));
    }

    @Test
    public void theButtonsOpenTheBulkScanTheStatementAndADay() {
        ticket(yesterday, 1000, "000001", "1111");
        MainActivity activity = open(MainActivity.class, new Intent());
        tap(activity, "En vrac");
        Intent bulk = started(activity);
        assertEquals(ScanActivity.class.getName(), bulk.getComponent().getClassName());
        assertTrue(bulk.getBooleanExtra("vrac", false));
        tap(activity, "Relevé : scanner");
        assertEquals(ReleveActivity.class.getName(), started(activity).getComponent().getClassName());
        tap(activity, DateFormats.formatFrenchDate(yesterday));
        Intent day = started(activity);
        assertEquals(JourneeActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(yesterday, day.getStringExtra("date"));
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSettingsSheetKeepsEachSwitch() {
        MainActivity activity = open(MainActivity.class, new Intent());
        tap(activity, "Réglages");
        // Each tap flips one switch from its default, so gaucher and volume end true and bip ends
        // false; getBoolean is given the opposite defaults, so a key that was never written fails
        // the check.
        tap(activity, "Mode gaucher");
        tap(activity, "Bip à chaque ticket");
        tap(activity, "Touche volume bas");
        android.content.SharedPreferences reglages = context().getSharedPreferences("reglages", 0);
        assertTrue(reglages.getBoolean("gaucher", false));
        assertFalse(reglages.getBoolean("bip", true));
        assertTrue(reglages.getBoolean("volume", false));
        tap(activity, "Fermer");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the sheet dismissed, the home screen's "Autre date" button can be found again.
        assertNotNull(find(window(activity), "Autre date"));
    }
}
