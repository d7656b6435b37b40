/*
 * Drives the pharmacy-choice screen under Robolectric through the shared Screens helpers: each
 * test starts from reset(), seeds companies, opens PharmacieActivity and checks what it shows and
 * which intents its taps start. expired() writes a trial start forty days back into the "licence"
 * preferences before opening. The tests that use it check that only the activation form appears,
 * that a wrong key is refused, and that the form's mail and contact buttons work. The other tests
 * run inside the trial and check the company list, the settings link and the advert card.
 */
package ma.evvavo;

import static ma.evvavo.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.ui2.PharmacieStore;
import app.ui2.TicketStorage;

@RunWith(RobolectricTestRunner.class)
public class PharmacieActivityTest {
    @Before
    public void fresh() {
        // Called before every test, so each one opens its screen from the state reset() leaves
        // rather than from what an earlier test wrote.
        reset();
    }

    private PharmacieActivity expired() {
        // Forty days before today, stored as an epoch-day count because that is the form the
        // "debut" key is written in; the tests treat this start as past the trial.
        long start = LocalDate.now().minusDays(40).toEpochDay();
        // apply() updates the in-memory preferences at once, so the activity opened on the next
        // line reads the expired start when it is created.
        context().getSharedPreferences("licence", 0).edit().putLong("debut", start).putBoolean("marque_ecrite", true).apply();
        return open(PharmacieActivity.class, new Intent());
    }

    @Test
    public void insideTheTrialTheCompaniesShowAndATapOpensTheirDays() {
        companies("PHARMACIE DU CENTRE", "PHARMACIE DE LA GARE");
        // Cleared first so the id checked after the tap can only have come from the tap.
        PharmacieStore.currentId = null;
        PharmacieActivity activity = open(PharmacieActivity.class, new Intent());
        assertFalse(shows(activity, "Activation"));
        assertTrue(shows(activity, "PHARMACIE DU CENTRE"));
        tap(activity, "PHARMACIE DE LA GARE");
        assertEquals(MainActivity.class.getName(), started(activity).getComponent().getClassName());
        // The id is "p-" followed by the lower-cased name: "PHARMACIE DE LA GARE" gives
        // "p-pharmacie de la gare".
        assertEquals("p-pharmacie de la gare", PharmacieStore.currentId);
        assertEquals("PHARMACIE DE LA GARE", PharmacieStore.getSavedName(activity));
    }

    @Test
    public void pastTheTrialOnlyTheActivationFormShows() {
        companies("PHARMACIE DU CENTRE");
        PharmacieActivity activity = expired();
        assertTrue(shows(activity, "Activation"));
        assertFalse(shows(activity, "PHARMACIE DU CENTRE"));
        assertFalse(shows(activity, "Paramètres"));
        // The device code is looked up by its own text and must be selectable, so it can be copied
        // out for activation.
        TextView code = find(window(activity), TicketStorage.getDeviceCode(activity));
        assertTrue(code.isTextSelectable());
    }

    @Test
    public void aWrongKeyIsRefusedAndNotKept() {
        PharmacieActivity activity = expired();
        EditText field = fields(activity).get(0);
        // A key that does not match this device; the screen must set the error on the field and
        // store nothing under "cle".
        field.setText("MEUCIQDwrong+key==");
        tap(activity, "Activer");
        assertEquals("Cette clé ne correspond pas à ce téléphone.", field.getError().toString());
        SharedPreferences licence = context().getSharedPreferences("licence", 0);
        assertNull(licence.getString("cle", null));
        assertTrue(shows(activity, "Activation"));
    }

    @Test
    public void theActivationFormMailsTheCodeOrSendsToTheAdministrator() {
        PharmacieActivity activity = expired();
        tap(activity, "Envoyer mon code");
        Intent mail = started(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(TicketStorage.getDeviceCode(activity)));
        tap(activity, "Contacter l’administrateur");
        assertEquals("https://www.support.example/contact", started(activity).getDataString());
    }

    @Test
    public void withNoBrowserTheAdministratorIsGivenAsAMessage() {
        PharmacieActivity activity = expired();
        // With activity checking on, Robolectric only starts activities that resolve, so the view
        // intent fails as it would on a phone with no browser, and the screen must fall back to a
        // toast.
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        tap(activity, "Contacter l’administrateur");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Aucun navigateur."));
    }

    @Test
    public void theSettingsLinkAndTheAdCardOpenTheirScreens() {
        PharmacieActivity activity = open(PharmacieActivity.class, new Intent());
        tap(activity, "Paramètres");
        assertEquals(ParametresActivity.class.getName(), started(activity).getComponent().getClassName());
        tap(activity, "exemplopharm.example");
        Intent site = started(activity);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://exemplopharm.example", site.getDataString());
    }
}
