/*
 * Two-step deletion of one statement source, with the step chosen by which constructor was used.
 * The first step asks for confirmation unless the screen is loading, and hands the dialog a second
 * task built with the arguments swapped. That second task removes the source's lines from the
 * current ledger's list and id map, drops the source and rebuilds the report. It then flushes the
 * store and refreshes the screen.
 */
package app.ui2;

import app.ui.ViewBuilders;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import ma.evvavo.JourneeActivity;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ReleveDeleteTask implements Function0 {
    public final int state;

    /**
     * Passing the activity first gives state 0, the confirmation step.
     */
    public ReleveDeleteTask(JourneeActivity journeeActivity, ReleveSource releveSource) {
        this.state = 0;
        this.activity = journeeActivity;
        this.releve = releveSource;
    }

    /**
     * Passing the source first gives state 1, the deletion step that runs on confirm.
     */
    public ReleveDeleteTask(ReleveSource releveSource, JourneeActivity journeeActivity) {
        this.state = 1;
        this.releve = releveSource;
        this.activity = journeeActivity;
    }

    @Override
    public final Object invoke() {
        ReleveSource releveSource = this.releve;
        switch (this.state) {
            case 0:
                if (!activity.loading) {
                    int i = releveSource.lineCount;
                    // Plural suffix: 1 line reads "ligne" and 2 read "lignes"; a count of 0 also
                    // reads "ligne".
                    String str = i > 1 ? "s" : "";
                    ViewBuilders.showConfirmDialog(activity, "Supprimer ce relevé ?", "Ses " + i + " ligne" + str + " quittent le rouleau. Les journées concernées sont recalculées ; un ticket retrouvé grâce à lui redevient orphelin.", new ReleveDeleteTask(releveSource, activity));
                }
                return Unit.INSTANCE;
            default:
                Ledger source = PharmacieStore.currentSource;
                if (source != null) {
                    long j = releveSource.id;
                    LocalDateTime now = LocalDateTime.now();
                    ReleveSource found = source.findSource(j);
                    if (found != null) {
                        // The day caches are collected before any change, so buildReport receives
                        // the state as it was before the deletion.
                        HashMap before = source.collectDayCaches();
                        ArrayList lines = source.statementLines;
                        // Compacte la liste en place : seules les lignes des autres relevés restent.
                        int last = CollectionsKt.getLastIndex(lines);
                        int index = 0;
                        if (last >= 0) {
                            int kept = 0;
                            while (true) {
                                Object line = lines.get(index);
                                if (((ReleveLine) line).sourceId != j) {
                                    // index reads and kept writes. For example, deleting source 5
                                    // from lines with source ids [5, 9, 5, 7] gives [9, 7, 5, 7]
                                    // with kept = 2.
                                    if (kept != index) {
                                        lines.set(kept, line);
                                    }
                                    kept++;
                                }
                                if (index == last) {
                                    // After the loop, index holds the number of lines kept; for an
                                    // empty list it stays 0.
                                    index = kept;
                                    break;
                                }
                                index++;
                            }
                        }
                        // The leftover slots from index onward are removed from the end backwards,
                        // so no removal shifts the others. In the example, slots 3 and then 2 go,
                        // leaving [9, 7].
                        if (index < lines.size()) {
                            int end = CollectionsKt.getLastIndex(lines);
                            if (index <= end) {
                                while (true) {
                                    lines.remove(end);
                                    if (end == index) {
                                        break;
                                    }
                                    end--;
                                }
                            }
                        }
                        // Matching lines leave the id map through its iterator, because removing
                        // them from the map during a for-each loop would throw a
                        // ConcurrentModificationException.
                        Iterator iterator = source.linesById.values().iterator();
                        while (iterator.hasNext()) {
                            ReleveLine line = (ReleveLine) iterator.next();
                            if (line.sourceId == j) {
                                iterator.remove();
                            }
                        }
                        source.sources.remove(found);
                        source.dirty = true;
                        source.linesChanged = true;
                        Ledger.buildReport(source, before, now);
                    }
                }
                // The notice is cleared, the store flushed and the screen refreshed even when no
                // ledger is open or the source is not found.
                activity.sansTicketNotice = null;
                PharmacieStore.flush();
                activity.refreshContent();
                return Unit.INSTANCE;
        }
    }

    public final JourneeActivity activity;
    public final ReleveSource releve;
}
