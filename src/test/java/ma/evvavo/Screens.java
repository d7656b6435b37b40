package ma.evvavo;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui2.Ledger;
import app.ui2.PharmacieStore;
import app.ui2.Pharmacy;
import app.ui2.ShiftSettings;
import app.ui2.TicketRecord;
import app.ui2.ReadQuality;
import app.ui2.CaptureMode;
import app.ui2.FileLoader;
import app.ui2.ReleveImporter;
import app.ui2.SocieteEntry;

/** What the screen tests share: a fresh store, companies, tickets saved as the scan screen saves them, taps. */
final class Screens {
    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's process state as a fresh start finds it. */
    static void reset() {
        PharmacieStore.currentId = null;
        PharmacieStore.currentName = null;
        PharmacieStore.currentSource = null;
        PharmacieStore.loading = false;
        PharmacieStore.loaded = false;
        PharmacieStore.depot = null;
        PharmacieStore.cache.clear();
        PharmacieStore.pendingListeners.clear();
        ShiftSettings.currentShift = null;
        MainActivity.dateState = null;
        JourneeActivity.stateByDate.clear();
    }

    /** Saves these companies, as the settings screen does, and makes the first one current. */
    static List<Pharmacy> companies(String... names) {
        ArrayList<Pharmacy> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            list.add(new Pharmacy("p-" + names[i].toLowerCase(), names[i]));
        }
        PharmacieStore.saveList(context(), list);
        PharmacieStore.select(context(), list.get(0));
        return list;
    }

    /** The current company's ledger, once its files are read. */
    static Ledger ledger() {
        Ledger[] out = new Ledger[1];
        PharmacieStore.load(context(), ledger -> out[0] = (Ledger) ledger);
        settle();
        assertNotNull(out[0]);
        return out[0];
    }

    /** Lets the dépôt's thread, the photo reader and the main thread finish what they were given. */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            drain(FileLoader.executor);
            if (PharmacieStore.depot != null) {
                drain(PharmacieStore.depot.executor);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    private static void drain(java.util.concurrent.ExecutorService thread) {
        try {
            thread.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A ticket read and saved with "Exact" on the scan screen of that day. */
    static void ticket(String day, long cents, String stan, String card) {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                new Intent(context(), ScanActivity.class).putExtra("date", day)).setup().get();
        settle();
        scan.pendingTicket = new TicketRecord(cents, stan, card, day, "10:00", null, ReadQuality.BONNE,
                ReadQuality.BONNE, ReadQuality.BONNE, ReadQuality.BONNE, null);
        scan.lastPhoto = android.graphics.Bitmap.createBitmap(60, 120, android.graphics.Bitmap.Config.ARGB_8888);
        scan.saveTicket();
        scan.finish();
        settle();
        while (started(scan) != null) {
            // What the scan screen asked for on its way is not the test's concern.
        }
    }

    /** Statement lines read from a file, added as an import adds them. */
    static void statement(String... lines) {
        ReleveImporter.addToCarnet(ledger(), List.of(new SocieteEntry("releve.pdf", Arrays.asList(lines), CaptureMode.PDF, false)));
        settle();
    }

    /** "Enregistrer la journée" on that day's control report. */
    static void closeDay(String day) {
        JourneeActivity journee = open(JourneeActivity.class, new Intent().putExtra("date", day).putExtra("onglet", 2));
        tap(journee, "Enregistrer la journée");
        journee.finish();
        settle();
        while (started(journee) != null) {
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
        settle();
        return activity;
    }

    /** The showing dialog's window, else the activity's. */
    static View window(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    /** The shown view with that text, else the first whose text starts with it, or null. */
    static TextView find(View view, String text) {
        TextView exact = find(view, text, true);
        return exact != null ? exact : find(view, text, false);
    }

    private static TextView find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.startsWith(text)) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text fields that the window shows, in order. */
    static List<EditText> fields(Activity activity) {
        ArrayList<EditText> out = new ArrayList<>();
        collect(window(activity), out);
        return out;
    }

    private static void collect(View view, List<EditText> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static boolean shows(Activity activity, String text) {
        return find(window(activity), text) != null;
    }

    /** Taps the view showing that text, or the clickable view holding it. */
    static void tap(Activity activity, String text) {
        View view = find(window(activity), text);
        assertNotNull("nothing shows \"" + text + "\"", view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Taps the first view that this description tells a reader of. */
    static void tapDescribed(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        window(activity).findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        settle();
    }

    /** Taps the header's back arrow. */
    static void back(Activity activity) {
        tapDescribed(activity, "Retour");
    }

    /** The system's file picker answers that request with these files. */
    static void answerPicker(Activity activity, Intent asked, Uri... files) {
        ClipData clip = ClipData.newRawUri("", files[0]);
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(files[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        Shadows.shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
    }

    static Intent started(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }
}
