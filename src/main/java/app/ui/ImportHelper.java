/*
 * Helpers for importing ticket lines. getOrCreateSource keys a Prescription by a valid date or
 * else the filename, and formatTimestamp builds a date-time string the same way. addRecords turns
 * non-duplicate TicketLines into ReleveLine records under a new ReleveSource. Across addRecords
 * calls, callers share a Ref long that supplies ids for sources and lines, and a Ref int that
 * counts duplicates.
 */
package app.ui;

import app.ui2.DateFormats;
import app.ui2.DateTimeEntry;
import app.ui2.Prescription;
import app.ui2.ReleveLine;
import app.ui2.ReleveSource;
import app.ui2.CaptureMode;
import app.ui2.TicketLine;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public abstract class ImportHelper {
    public static final Prescription getOrCreateSource(String filename, TreeMap prescriptionsMap, String dateString) {
        // A date that fails DateFormats.isValidDate is dropped, so the key falls back to the
        // filename.
        String date = dateString;
        if (date != null) {
            if (!DateFormats.isValidDate(date)) {
                date = null;
            }
            if (date != null) {
                filename = date;
            }
        }
        // Get-then-put means repeated calls with the same key return the same Prescription.
        Object source = prescriptionsMap.get(filename);
        if (source == null) {
            source = new Prescription(filename);
            prescriptionsMap.put(filename, source);
        }
        return (Prescription) source;
    }

    public static final String formatTimestamp(String filename, DateTimeEntry line) {
        String datePart = line.date;
        String str = null;
        // An invalid date leaves the filename as the prefix.
        if (!DateFormats.isValidDate(datePart)) {
            datePart = null;
        }
        if (datePart != null) {
            filename = datePart;
        }
        String time = line.time;
        // Only a five-character time is kept; otherwise "00:00" is used, so filename "scan", an
        // invalid date and time "9:30" give "scanT00:00".
        if (time.length() == 5) {
            str = time;
        }
        return filename + "T" + (str == null ? "00:00" : str);
    }

    public static final void addRecords(Ref.LongRef state, ArrayList existingLines, Ref.IntRef dupCount,
            ArrayList newReleveLines, ArrayList newReleveSources, String filename, String dateAdded,
            List linesToAdd) {
        // The suffix check ignores case, so "scan.PDF" gives PDF and anything not ending in ".pdf"
        // gives PHOTO.
        CaptureMode sourceType = StringsKt.endsWith(filename, ".pdf", true) ? CaptureMode.PDF : CaptureMode.PHOTO;
        // The source takes its id from the counter before any line does, and that id is consumed
        // even if the source is later dropped.
        ReleveSource source = new ReleveSource(state.element++, filename, dateAdded, 0, sourceType);
        for (TicketLine line : (List<TicketLine>) linesToAdd) {
            Intrinsics.checkNotNullParameter(line, "l");
            String dateStr = line.date;
            long timestamp = line.cts;
            String carIndex = line.carte;
            String lineId = line.ref;
            // Lines that were already imported are only counted, not added again.
            boolean duplicate = false;
            // In both branches a match needs equal ref, carte, cts and date, with a null ref
            // matching only another null ref.
            if (lineId != null) {
                if (!existingLines.isEmpty()) {
                    for (Object element : existingLines) {
                        TicketLine existing = (TicketLine) element;
                        if (Intrinsics.areEqual(existing.ref, lineId) && Intrinsics.areEqual(existing.carte, carIndex)
                                && existing.cts == timestamp && Intrinsics.areEqual(existing.date, dateStr)) {
                            duplicate = true;
                            break;
                        }
                    }
                }
            } else if (!existingLines.isEmpty()) {
                for (Object element : existingLines) {
                    TicketLine existing = (TicketLine) element;
                    if (existing.ref == null && existing.cts == timestamp
                            && Intrinsics.areEqual(existing.date, dateStr) && Intrinsics.areEqual(existing.carte, carIndex)) {
                        duplicate = true;
                        break;
                    }
                }
            }
            if (duplicate) {
                dupCount.element++;
                continue;
            }
            // Adding the accepted line to existingLines makes any later repeat of it in the same
            // batch count as a duplicate.
            existingLines.add(line);
            long historyId = state.element++;
            String validDate = null;
            // A null or invalid date is stored as null rather than as the raw string.
            if (dateStr != null && DateFormats.isValidDate(dateStr)) {
                validDate = dateStr;
            }
            ReleveLine releve = new ReleveLine(historyId, validDate, line.ref, line.carte, line.cts,
                    source.id, line.text);
            newReleveLines.add(releve);
            source.lineCount++;
        }
        // A source is published only if it kept at least one line; an all-duplicate batch adds
        // nothing here but still raises dupCount.
        if (source.lineCount > 0) {
            newReleveSources.add(source);
        }
    }
}
