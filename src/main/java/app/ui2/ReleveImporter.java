/*
 * Imports statement files in three stages. importFiles queues reading of the URIs on one
 * background thread. addToCarnet turns each file that was read into a FileOutcome, either adding
 * its lines to the ledger or refusing it. summarize folds those outcomes into a status and a
 * French message. Outcomes keep the order of the files, and each photo links to the source created
 * by the previous photo.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.importer.ImportResult;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ReleveImporter {
    /** Un seul fil : les imports passent un à un. */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void importFiles(Context context, List uris, Function0 done, Function1 progress) {
        Intrinsics.checkNotNullParameter(uris, "uris");
        // The queued task gets the application context rather than the caller's context, since it
        // may run after the caller has gone.
        Context app = context.getApplicationContext();
        executor.execute(new ReadFilesTask(app, uris, done, progress));
    }

    /** Résume un import : un statut et le message à afficher. */
    public static Pair summarize(ArrayList list) {
        // The first three passes total the rows added, the duplicates and the orphans found. A
        // refused or empty file has a null result and adds zero to each total.
        int added = 0;
        for (Object o : list) {
            ImportResult result = ((FileOutcome) o).result;
            added += result != null ? result.added : 0;
        }
        int duplicates = 0;
        for (Object o : list) {
            ImportResult result = ((FileOutcome) o).result;
            duplicates += result != null ? result.duplicates : 0;
        }
        int orphans = 0;
        for (Object o : list) {
            ImportResult result = ((FileOutcome) o).result;
            orphans += result != null ? ((List) result.report.orphelins).size() : 0;
        }
        // Keeps the first refusal message in list order, or null if there is none.
        String message = null;
        for (Object o : list) {
            message = ((FileOutcome) o).message;
            if (message != null) break;
        }
        // A refusal only decides the status when nothing at all was added. If one file is refused
        // and another adds rows, the refusal text is not shown.
        if (message != null && added == 0) {
            return new Pair(StatusKind.NON_VERSE, message);
        }
        // For example, a single file a.pdf with no rows gives "a.pdf : aucune ligne trouvée".
        // Several such files get the generic text.
        if (added == 0 && duplicates == 0) {
            String text = list.size() == 1
                    ? ((FileOutcome) list.get(0)).name + " : aucune ligne trouv\u00e9e"
                    : "Aucune ligne trouv\u00e9e dans ces fichiers";
            return new Pair(StatusKind.NON_VERSE, text);
        }
        // Only duplicates: a count of 3 gives "3 lignes déjà présentes, ignorées" with status
        // SANS_TICKET.
        if (added == 0) {
            String text = duplicates + " ligne" + plural(duplicates) + " d\u00e9j\u00e0 pr\u00e9sente" + plural(duplicates)
                    + ", ignor\u00e9e" + plural(duplicates);
            return new Pair(StatusKind.SANS_TICKET, text);
        }
        // Null parts are dropped before joining with ", ". For example, added 2, duplicates 0 and
        // orphans 1 give "2 lignes ajoutées, 1 orphelin retrouvé".
        String text = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{added + " ligne" + plural(added) + " ajout\u00e9e" + plural(added),
                duplicates > 0 ? duplicates + " d\u00e9j\u00e0 pr\u00e9sente" + plural(duplicates) : null,
                orphans > 0 ? orphans + " orphelin" + plural(orphans) + " retrouv\u00e9" + plural(orphans) : null}), ", ", "", "", -1, "...", null);
        return new Pair(StatusKind.VERSE, text);
    }

    public static final String plural(int count) {
        // Only counts above one get an "s", so 0 and 1 stay singular, as in French.
        if (count > 1) {
            return "s";
        }
        return "";
    }

    /** Ajoute au carnet les lignes de chaque fichier lu, sauf les relevés au nom d'une autre société. */
    public static ArrayList addToCarnet(Ledger carnet, List lus) {
        Intrinsics.checkNotNullParameter(carnet, "carnet");
        Intrinsics.checkNotNullParameter(lus, "lus");
        // One timestamp is shared by every file in this batch.
        LocalDateTime time = LocalDateTime.now();
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lus, 10));
        Iterator iterator = lus.iterator();
        // Chaque photo est rattachée à la source créée pour la photo précédente.
        Long photoSourceId = null;
        while (iterator.hasNext()) {
            SocieteEntry read = (SocieteEntry) iterator.next();
            List lines;
            // A skipped file contributes no lines, but its content still goes through the company
            // check below.
            if (read.skip) {
                lines = CollectionsKt.emptyList();
            } else {
                lines = ReceiptFields.extractTransactions(read.name, (List) read.content);
            }
            String company = PharmacieStore.findMatch((List) read.content);
            // A match on the current company's own name counts as no match.
            if (company == null || company.equals(PharmacieStore.currentName)) {
                company = null;
            }
            FileOutcome outcome;
            // A statement in another company's name is refused even when it has lines. The message
            // names both companies.
            if (company != null) {
                outcome = new FileOutcome(read.name, null,
                        "Ce relev\u00e9 est au nom de la soci\u00e9t\u00e9 " + company + " : il n\u2019a pas \u00e9t\u00e9 ajout\u00e9 \u00e0 " + PharmacieStore.currentName + ".");
            } else if (!lines.isEmpty()) {
                // Only photos pass photoSourceId. Files of other types do not reset it, so a photo
                // after a non-photo file still links to the last photo's source.
                ImportResult result = carnet.importStatement(read.name, lines, time, read.type == CaptureMode.PHOTO ? photoSourceId : null, read.type);
                if (read.type == CaptureMode.PHOTO) {
                    ReleveSource source = result.source;
                    if (source != null) {
                        photoSourceId = source.id;
                    }
                }
                outcome = new FileOutcome(read.name, result, null);
            } else {
                // No lines and no refusal gives a null result and a null message, which summarize
                // treats as nothing found.
                outcome = new FileOutcome(read.name, null, null);
            }
            list.add(outcome);
        }
        // flush runs once, after the whole batch.
        PharmacieStore.flush();
        return list;
    }
}
