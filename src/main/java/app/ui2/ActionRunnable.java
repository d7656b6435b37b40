/*
 * Runs one of three deferred UI actions, chosen by kind and invoked through the Kotlin Function0
 * interface. Kind 0 shares a day's rendered text from a JourneeActivity, kind 1 opens a day from
 * MainActivity, and any other kind removes a company entry from ParametresActivity. What activity,
 * value and extra hold depends on kind, so each branch casts them itself, and a mismatched
 * construction only fails with a ClassCastException when invoke runs. Each branch returns Unit.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;


import app.ui.JourneyIntentFactory;

import kotlin.collections.CollectionsKt;

import ma.evvavo.JourneeActivity;
import ma.evvavo.MainActivity;
import ma.evvavo.ParametresActivity;
import ma.evvavo.ScanActivity;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionRunnable implements Function0 {
    public final int kind;
    public final BaseActivity activity;
    /**
     * Holds the day string for kinds 0 and 1 and the row LinearLayout for the removal kind.
     */
    public final Object value;
    /**
     * Holds the Ledger for kinds 0 and 1 and, for the removal kind, a Pair whose first element is
     * the Pharmacy.
     */
    public final Object extra;

    /**
     * Fixes kind to 1, the open-day action, with the day string as value and the ledger as extra.
     */
    public ActionRunnable(MainActivity mainActivity, String value, Ledger ledger) {
        this.kind = 1;
        this.activity = mainActivity;
        this.value = value;
        this.extra = ledger;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                JourneeActivity journeeActivity = (JourneeActivity) this.activity;
                Ledger ledger = (Ledger) this.extra;
                String date = (String) this.value;
                String texte = ledger.renderDay(date);
                Intrinsics.checkNotNullParameter(journeeActivity, "<this>");
                Intrinsics.checkNotNullParameter(texte, "texte");
                // The text goes out as a plain-text ACTION_SEND inside a chooser titled Partager,
                // so the user picks the receiving app.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, texte);
                Intrinsics.checkNotNullExpressionValue(share, "putExtra(...)");
                // If the chooser cannot be started, for example because no activity can receive
                // it, the exception is swallowed and the action still returns Unit.
                try {
                    journeeActivity.startActivity(Intent.createChooser(share, "Partager"));
                } catch (Exception unused) {
                }
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity = (MainActivity) this.activity;
                String day = (String) this.value;
                Ledger dayLedger = (Ledger) this.extra;
                // The journey intent is built first because both outcomes below start it.
                Intent intentJournee = JourneyIntentFactory.createJourneyIntent(0, mainActivity, day);
                Prescription prescription = dayLedger.getDay(day);
                // A day missing from the ledger counts as an empty ticket list, which leads
                // straight to the scan path.
                Collection collection = prescription != null ? prescription.items : null;
                if (collection == null) {
                    collection = CollectionsKt.emptyList();
                }
                if (!collection.isEmpty()) {
                    Iterator it = collection.iterator();
                    while (it.hasNext()) {
                        String shift = ((Ticket2) it.next()).shift;
                        String currentShift = ShiftSettings.currentShift;
                        // The journey screen opens on its own when any ticket of the day belongs
                        // to the current shift, or when no current shift is set and the day has at
                        // least one ticket. For example, with current shift A and a day holding
                        // only B tickets, the loop finds no match and falls through to the scan
                        // path.
                        if (currentShift == null || Intrinsics.areEqual(shift, currentShift)) {
                            mainActivity.startActivity(intentJournee);
                            return Unit.INSTANCE;
                        }
                    }
                }
                Intent intentScan = new Intent(mainActivity, ScanActivity.class).putExtra("date", day).putExtra("page", false);
                Intrinsics.checkNotNullExpressionValue(intentScan, "putExtra(...)");
                // Starting both intents as one stack puts the scan screen on top of the journey
                // screen, so leaving the scanner lands on that day; the page extra is false for
                // this launch.
                mainActivity.startActivities(new Intent[]{intentJournee, intentScan});
                return Unit.INSTANCE;
            default:
                ParametresActivity parametresActivity = (ParametresActivity) this.activity;
                Pair entry = (Pair) this.extra;
                LinearLayout linearLayout = (LinearLayout) this.value;
                // At least one company must remain, so with one entry or fewer only a message is
                // shown and nothing is removed.
                if (parametresActivity.entries.size() <= 1) {
                    parametresActivity.showMessage("Il faut au moins une société.");
                } else {
                    Pharmacy pharmacy = (Pharmacy) entry.getFirst();
                    List savedList = PharmacieStore.loadList(parametresActivity);
                    boolean hasPhotos = false;
                    // A company found in the saved list gets a confirmation dialog. One that was
                    // never saved is dropped from the screen at once below.
                    if (!savedList.isEmpty()) {
                        Iterator it2 = savedList.iterator();
                        while (it2.hasNext()) {
                            if (Intrinsics.areEqual(((Pharmacy) it2.next()).pharmaId, pharmacy.pharmaId)) {
                                String pharmacyId = pharmacy.pharmaId;
                                Intrinsics.checkNotNullParameter(pharmacyId, "id");
                                File folder = new File(new File(parametresActivity.getApplicationContext().getFilesDir(), "pharmacies"), pharmacyId);
                                // Data counts as present when journees.json or releve.json is
                                // longer than two bytes, so a missing file (length 0) or a
                                // two-byte file counts as empty. The photos folder is only listed
                                // when neither file qualifies.
                                boolean hasJournal = new File(folder, "journees.json").length() > 2 || new File(folder, "releve.json").length() > 2;
                                if (!hasJournal) {
                                    String[] photos = new File(folder, "photos").list();
                                    // list returns null when the photos folder is absent, which
                                    // leaves hasPhotos false.
                                    if (photos != null && (!(photos.length == 0))) {
                                        hasPhotos = true;
                                    }
                                }
                                boolean hasData = hasJournal | hasPhotos;
                                // The dialog wording depends on hasData, and the deletion itself
                                // is left to PharmacyDeleteListener on the positive button.
                                // Returning here skips the direct removal below.
                                new AlertDialog.Builder(parametresActivity).setTitle("Supprimer " + pharmacy.pharmaName + " ?").setMessage(hasData ? "Toutes ses journées, ses tickets, ses photos et ses relevés seront supprimés. Cette suppression est définitive." : "Cette société n’a aucune donnée enregistrée.").setNegativeButton("Annuler", null).setPositiveButton("Supprimer", new PharmacyDeleteListener(parametresActivity, pharmacy, entry, linearLayout)).show();
                                return Unit.INSTANCE;
                            }
                        }
                    }
                    // The entry, its row view and the counter are updated together so the list,
                    // the layout and the count stay in step.
                    parametresActivity.entries.remove(entry);
                    ViewGroup container = parametresActivity.papier;
                    // papier acts as a late-initialised property: reading it unset makes
                    // throwUninitializedPropertyAccessException throw, so the throw null after it
                    // is never reached.
                    if (container == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("papier");
                        throw null;
                    }
                    container.removeView(linearLayout);
                    parametresActivity.updateCount();
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Takes extra before value, so callers must pass them in that order whatever kind they build.
     */
    public ActionRunnable(BaseActivity owner, Object extra, Object value, int kind) {
        this.kind = kind;
        this.activity = owner;
        this.extra = extra;
        this.value = value;
    }
}
