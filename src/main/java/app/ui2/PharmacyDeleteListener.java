/*
 * Dialog confirm handler that removes one pharmacy from every place it is recorded: the saved
 * list, the store's current selection when it is the one open, the remembered id in the
 * "pharmacie" preferences, its folder of files, and the settings screen's entries and layout. The
 * stored list is rewritten before the on-screen row goes, and the count is refreshed last.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import ma.evvavo.ParametresActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PharmacyDeleteListener implements DialogInterface.OnClickListener {
    public final ParametresActivity activity;
    public final Pharmacy pharmacie;
    public final Pair entry;
    public final LinearLayout container;

    public PharmacyDeleteListener(ParametresActivity host, Pharmacy pharmacie, Pair entry, LinearLayout container) {
        this.activity = host;
        this.pharmacie = pharmacie;
        this.entry = entry;
        this.container = container;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String id = pharmacie.pharmaId;
        Context context = activity.getApplicationContext();
        Iterable saved = PharmacieStore.loadList(context);
        ArrayList kept = new ArrayList();
        // Filtering by id drops every stored entry with that id, not only the first one.
        for (Object o : saved) {
            if (!Intrinsics.areEqual(((Pharmacy) o).pharmaId, id)) {
                kept.add(o);
            }
        }
        PharmacieStore.saveList(context, kept);
        // When the deleted pharmacy is the one loaded, the store's whole current state is reset
        // and its version counter moves on by one.
        if (Intrinsics.areEqual(PharmacieStore.currentId, id)) {
            PharmacieStore.currentId = null;
            PharmacieStore.currentName = null;
            PharmacieStore.currentSource = null;
            PharmacieStore.loaded = false;
            PharmacieStore.cache.clear();
            PharmacieStore.version++;
        }
        // The preference is removed only while it still points at this id, so a different
        // remembered pharmacy is left alone.
        if (Intrinsics.areEqual(context.getApplicationContext().getSharedPreferences("pharmacie", 0).getString("id", null), id)) {
            context.getApplicationContext().getSharedPreferences("pharmacie", 0).edit().remove("id").apply();
        }
        File f = new File(new File(context.getFilesDir(), "pharmacies"), id);
        // The pharmacy's folder under pharmacies is handed to a BackgroundTask on a new
        // single-thread executor, away from the UI thread; its thread ends once the task is done.
        ExecutorService deletion = Executors.newSingleThreadExecutor();
        deletion.execute(new BackgroundTask(1, f));
        deletion.shutdown();
        // Removing the entry keeps the activity's field list in step with the row removed below,
        // so a later save of the list no longer includes this pharmacy.
        activity.entries.remove(entry);
        ViewGroup group = activity.papier;
        group.removeView(container);
        activity.updateCount();
    }
}
