/*
 * Dispatches on kind to one screen action, casting owner and extra to the types that kind needs.
 * The navigation kinds start an activity, and the company and key kinds save a choice in shared
 * preferences first. Any other kind dismisses a sheet and runs its action. invoke always returns
 * Unit for Kotlin callers.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.JourneyIntentFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ma.evvavo.MainActivity;
import ma.evvavo.OrphelinsActivity;
import ma.evvavo.PharmacieActivity;

/**
 * The screens' small actions; kind picks which. 1 opens the orphans, 2 opens a day, 3 opens an
 * orphan's day on its control report, 4 chooses a company, 5 e-mails the device code, 6 activates
 * with a pasted key, 10 closes a confirmation and runs its action.
 */
public final class ActionTask implements Function0 {
    /**
     * Usually the acting activity or sheet; for kind 5 it is the device code instead.
     */
    public final Object owner;
    public final int kind;
    public final Object extra;

    public ActionTask(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1: {
                Context context = (Context) extra;
                context.startActivity(new Intent(context, OrphelinsActivity.class));
                break;
            }
            case 2: {
                MainActivity activity = (MainActivity) owner;
                activity.startActivity(JourneyIntentFactory.createJourneyIntent(0, activity, ((DaySummary) extra).date));
                break;
            }
            case 3: {
                OrphelinsActivity activity = (OrphelinsActivity) owner;
                activity.startActivity(JourneyIntentFactory.createJourneyIntent(2, activity, ((Ticket2) extra).journee));
                break;
            }
            case 4: {
                PharmacieActivity activity = (PharmacieActivity) owner;
                // Selecting first resets the loaded ledger and bumps the store's version when the
                // company changes, so the main screen started next loads this company.
                PharmacieStore.select(activity, (Pharmacy) extra);
                activity.startActivity(new Intent(activity, MainActivity.class));
                break;
            }
            case 5: {
                PharmacieActivity activity = (PharmacieActivity) extra;
                // The roles are swapped here: extra is the activity and owner is the device code,
                // which goes into the body by its string form.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@support.example"))
                        .putExtra(Intent.EXTRA_SUBJECT, "Code d’activation")
                        .putExtra(Intent.EXTRA_TEXT, "Code de mon appareil : " + owner);
                try {
                    activity.startActivity(mail);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "Aucune messagerie. Écrivez à contact@support.example avec votre code.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 6: {
                PharmacieActivity activity = (PharmacieActivity) owner;
                EditText field = (EditText) extra;
                String key = field.getText().toString().trim();
                // Only a trimmed key that passes the check against this device's code is kept,
                // under "cle" in private prefs; recreate then builds the screen again.
                if (TicketStorage.verifySignature(TicketStorage.getDeviceCode(activity), key)) {
                    activity.getApplicationContext().getSharedPreferences("licence", 0).edit().putString("cle", key).apply();
                    activity.recreate();
                } else {
                    field.setError("Cette clé ne correspond pas à ce téléphone.");
                }
                break;
            }
            // Every kind not matched above, such as 10, lands here; the sheet closes before its
            // action runs.
            default: {
                ((SheetDialog) owner).dismiss();
                ((Function0) extra).invoke();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
