/*
 * Robolectric tests of the settings screen that edits the list of companies and the checked
 * shifts. Each test starts from reset(), adds companies, opens ParametresActivity and edits its
 * fields, checkboxes and buttons, then reads back what PharmacieStore and the "reglages"
 * preferences hold. Refusals show as alert dialogs, whose message the helper below reads.
 */
package ma.evvavo;

import static ma.evvavo.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.time.LocalDate;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui2.PharmacieStore;
import app.ui2.Pharmacy;

@RunWith(RobolectricTestRunner.class)
public class ParametresActivityTest {
    @Before
    public void fresh() {
        reset();
    }

    /**
     * Joins the stored names with commas in list order, so "CENTRE,LA GARE" checks both names and
     * their order; an empty list gives an empty string.
     */
    private static String names() {
        StringBuilder out = new StringBuilder();
        for (Pharmacy p : PharmacieStore.loadList(context())) {
            out.append(out.length() > 0 ? "," : "").append(p.pharmaName);
        }
        return out.toString();
    }

    /**
     * Returns null when no alert dialog has been recorded since the last reset, else the latest
     * one's message.
     */
    private static String message() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void showsTheCompaniesAndTheCheckedShifts() {
        companies("CENTRE", "GARE");
        context().getSharedPreferences("reglages", 0).edit().putStringSet("shifts", Set.of("Soir")).apply();
        ParametresActivity activity = open(ParametresActivity.class, new Intent());
        assertTrue(shows(activity, "2 sociétés"));
        assertEquals("CENTRE", fields(activity).get(0).getText().toString());
        assertEquals("GARE", fields(activity).get(1).getText().toString());
        // As these tests read them, the three boxes stand for Matin, Soir and Garde in that order,
        // so a stored "Soir" checks only box 1.
        assertEquals(3, activity.checkBoxes.size());
        assertFalse(activity.checkBoxes.get(0).isChecked());
        assertTrue(activity.checkBoxes.get(1).isChecked());
    }

    @Test
    public void anAddedCompanyAndTheShiftsAreSavedThenTheScreenCloses() {
        companies("CENTRE");
        ParametresActivity activity = open(ParametresActivity.class, new Intent());
        tap(activity, "Ajouter une société");
        assertTrue(shows(activity, "2 sociétés"));
        EditText added = fields(activity).get(1);
        assertTrue(added.hasFocus());
        // The name is saved trimmed and upper-cased: " la gare " becomes LA GARE.
        added.setText(" la gare ");
        activity.checkBoxes.get(0).setChecked(true);
        activity.checkBoxes.get(2).setChecked(true);
        tap(activity, "Enregistrer");
        assertTrue(activity.isFinishing());
        assertEquals("CENTRE,LA GARE", names());
        // Both sides go through TreeSet so the comparison ignores the stored set's order.
        assertEquals(new TreeSet<>(Set.of("Matin", "Garde")),
                new TreeSet<>(context().getSharedPreferences("reglages", 0).getStringSet("shifts", null)));
    }

    @Test
    public void anEmptyOrRepeatedNameIsRefused() {
        companies("CENTRE");
        ParametresActivity activity = open(ParametresActivity.class, new Intent());
        tap(activity, "Ajouter une société");
        tap(activity, "Enregistrer");
        assertEquals("Donnez un nom à chaque société.", message());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // "centre" clashes with CENTRE, so names are compared without regard to case.
        fields(activity).get(1).setText("centre");
        tap(activity, "Enregistrer");
        assertEquals("Deux sociétés portent le même nom.", message());
        assertFalse(activity.isFinishing());
        assertEquals("CENTRE", names());
    }

    @Test
    public void theLastCompanyCannotGoAndAnUnsavedRowGoesAtOnce() {
        companies("CENTRE");
        ParametresActivity activity = open(ParametresActivity.class, new Intent());
        tap(activity, "Supprimer");
        assertEquals("Il faut au moins une société.", message());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tap(activity, "Ajouter une société");
        // Clearing the recorded dialogs lets the assertNull below prove that removing the unsaved
        // row asked nothing.
        ShadowAlertDialog.reset();
        // Each entry's second value is a name field; child 1 of its row is the button that removes
        // the row.
        ViewGroup row = (ViewGroup) ((EditText) activity.entries.get(1).getSecond()).getParent();
        row.getChildAt(1).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shows(activity, "1 société"));
        assertEquals("CENTRE", names());
    }

    @Test
    public void aCompanyWithDataGoesWithItsFolderAfterConfirmation() throws Exception {
        companies("CENTRE", "GARE");
        ticket(LocalDate.now().toString(), 1250, "000001", "1234");
        File folder = new File(new File(context().getFilesDir(), "pharmacies"), "p-centre");
        // Once a ticket is saved the day file is longer than two bytes, so the company has data
        // and deleting it asks for confirmation.
        assertTrue(new File(folder, "journees.json").length() > 2);
        ParametresActivity activity = open(ParametresActivity.class, new Intent());
        tap(activity, "Supprimer");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Supprimer CENTRE ?", org.robolectric.Shadows.shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The folder's removal is waited for, up to 200 checks 50 ms apart, about 10 seconds.
        for (int i = 0; i < 200 && folder.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(folder.exists());
        assertEquals("GARE", names());
        // Right after the deletion no company is current; the ledger() call below leaves p-gare,
        // the remaining one, current, with no days.
        assertNull(PharmacieStore.currentId);
        assertTrue(shows(activity, "1 société"));
        assertEquals(0, ledger().days.size());
        assertEquals("p-gare", PharmacieStore.currentId);
    }

    @Test
    public void theBackArrowClosesWithoutSaving() {
        companies("CENTRE");
        ParametresActivity activity = open(ParametresActivity.class, new Intent());
        fields(activity).get(0).setText("AUTRE");
        back(activity);
        assertTrue(activity.isFinishing());
        assertEquals("CENTRE", names());
    }
}
