package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.camera.Prefs;
import app.sequence.Wrapper;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

/**
 * The companies ("sociétés") and the ledger of the current one. The list is kept in prefs
 * "pharmacie" under "liste", the current company's id under "id"; its days and statement are read
 * from its dépôt on the dépôt's thread and handed to the screens on the main thread.
 */
public final class PharmacieStore {
    public static String currentId;
    public static String currentName;
    /** The loaded ledger of the current company, null until loaded. */
    public static Ledger currentSource;
    public static boolean loading;
    public static boolean loaded;
    /** Changes with the current company, so a load finishing for another company is dropped. */
    public static int version;
    /** The companies as last read, for findMatch. */
    public static final ArrayList<Pharmacy> cache = new ArrayList<>();
    public static final ArrayList<Function1> pendingListeners = new ArrayList<>();
    public static Prefs depot;

    private PharmacieStore() {
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("pharmacie", 0);
    }

    public static List<Pharmacy> loadList(Context context) {
        ArrayList<Pharmacy> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString("liste", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Pharmacy(o.getString("id"), o.getString("nom")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        cache.clear();
        cache.addAll(list);
        return list;
    }

    public static void saveList(Context context, List list) {
        JSONArray array = new JSONArray();
        try {
            for (Object o : list) {
                Pharmacy p = (Pharmacy) o;
                array.put(new JSONObject().put("id", p.pharmaId).put("nom", p.pharmaName));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs(context).edit().putString("liste", array.toString()).apply();
        cache.clear();
        cache.addAll(list);
    }

    /** The saved company's name, or null when none is saved or it no longer exists. */
    public static String getSavedName(Context context) {
        String id = prefs(context).getString("id", null);
        for (Pharmacy p : loadList(context)) {
            if (p.pharmaId.equals(id)) {
                return p.pharmaName;
            }
        }
        return null;
    }

    /** The first known company whose name appears in one of the lines, read from a document. */
    public static String findMatch(List<String> lines) {
        for (Pharmacy p : cache) {
            String name = p.pharmaName.toUpperCase(Locale.FRANCE);
            for (String line : lines) {
                if (!name.isEmpty() && line.toUpperCase(Locale.FRANCE).contains(name)) {
                    return p.pharmaName;
                }
            }
        }
        return null;
    }

    /** Makes this company the current one and the saved one; its ledger is loaded anew. */
    public static void select(Context context, Pharmacy pharmacy) {
        prefs(context).edit().putString("id", pharmacy.pharmaId).apply();
        currentName = pharmacy.pharmaName;
        if (pharmacy.pharmaId.equals(currentId) && depot != null) {
            return;
        }
        currentId = pharmacy.pharmaId;
        depot = new Prefs(context, currentId);
        currentSource = null;
        loaded = false;
        loading = false;
        version++;
    }

    public static Prefs getDepot() {
        return depot;
    }

    /**
     * Hands the current company's ledger to the callback: at once when it is loaded, else on the
     * main thread once its files are read. With no company chosen yet, the saved one is taken.
     */
    public static void load(Context context, Function1 callback) {
        if (currentId == null) {
            // None chosen yet, or the current one was deleted.
            depot = null;
            String id = prefs(context).getString("id", null);
            for (Pharmacy p : loadList(context)) {
                if (p.pharmaId.equals(id) || id == null) {
                    select(context, p);
                    break;
                }
            }
        }
        if (depot == null && currentSource == null) {
            // No company at all: an empty ledger that nothing saves.
            currentSource = new Ledger(CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
        }
        if (currentSource != null) {
            callback.invoke(currentSource);
            return;
        }
        pendingListeners.add(callback);
        if (loading) {
            return;
        }
        loading = true;
        int token = version;
        Handler main = new Handler(Looper.getMainLooper());
        Prefs prefs = depot;
        prefs.executor.execute(() -> {
            List days = prefs.dataFile.exists() ? (List) new TicketValueMapper(4).invoke(read(prefs.dataFile)) : CollectionsKt.emptyList();
            Pair releve = prefs.releveFile.exists() ? (Pair) new TicketValueMapper(5).invoke(read(prefs.releveFile)) : new Pair(CollectionsKt.emptyList(), CollectionsKt.emptyList());
            Ledger ledger = new Ledger(days, (List) releve.getSecond(), (List) releve.getFirst());
            main.post(() -> new StoreOrViewFunction(token, prefs).invoke(ledger));
        });
    }

    private static String read(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    /** Saves what changed in the loaded ledger. */
    public static void flush() {
        Ledger ledger = currentSource;
        if (ledger != null && depot != null && (ledger.dirty || ledger.linesChanged)) {
            Prefs.saveLedger(depot, ledger);
        }
    }

    /** Saves after tickets were deleted, then deletes their photos. */
    public static void sync(Wrapper removal) {
        flush();
        if (removal == null || depot == null) {
            return;
        }
        ArrayList names = new ArrayList();
        for (Object o : (List) removal.target) {
            String photo = ((Ticket2) o).photo;
            if (photo != null && !photo.isEmpty()) {
                names.add(photo);
            }
        }
        depot.executor.execute(new FileTask(names, depot));
    }
}
