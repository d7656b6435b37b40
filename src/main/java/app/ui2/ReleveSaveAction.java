/*
 * Save handler for the edit sheet of one statement line. It validates the amount and date fields,
 * sets or clears each field's error, and stops while either field is wrong. Otherwise it edits the
 * line in the ledger only when the line belongs to a photo-captured source, and rebuilds the
 * report. It then closes the sheet, flushes the store and refreshes the screen.
 */
package app.ui2;

import app.ui.TextFormat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ma.evvavo.JourneeActivity;

import java.time.LocalDateTime;
import java.util.HashMap;

public final class ReleveSaveAction implements Function0 {
    public final LabeledEditField montantField;
    public final LabeledEditField dateField;
    public final Ledger journee;
    public final ReleveLine releve;
    public final LabeledEditField referenceField;
    public final LabeledEditField noteField;
    public final SheetDialog dialog;

    public ReleveSaveAction(LabeledEditField montantField, LabeledEditField dateField, Ledger journee, ReleveLine releve, LabeledEditField referenceField, LabeledEditField noteField, SheetDialog sheetDialog, JourneeActivity journeeActivity) {
        this.montantField = montantField;
        this.dateField = dateField;
        this.journee = journee;
        this.releve = releve;
        this.referenceField = referenceField;
        this.noteField = noteField;
        this.dialog = sheetDialog;
        this.activity = journeeActivity;
    }

    @Override
    public Object invoke() {
        LabeledEditField montantField = this.montantField;
        // The amount must parse to a strictly positive number of cents; a null result or a value
        // of 0 or less is rejected.
        Long parseCents = ReceiptFields.parseCents(montantField.getValeur());
        // An empty date is allowed and means no date; a non-empty date must parse, or the field is
        // flagged.
        String parseDate = this.dateField.getValeur().length() == 0 ? null : ReceiptFields.parseDate(this.dateField.getValeur());
        montantField.setError(parseCents != null && parseCents > 0 ? null : "Montant à corriger");
        this.dateField.setError((this.dateField.getValeur().length() <= 0 || parseDate != null) ? null : "Date à corriger");
        // Both conditions are checked again here, so the sheet stays open while either field shows
        // an error.
        if (parseCents != null && parseCents > 0 && (this.dateField.getValeur().length() <= 0 || parseDate != null)) {
            long j = this.releve.id;
            String r3 = this.referenceField.getValeur();
            String r4 = this.noteField.getValeur();
            long j2 = parseCents;
            LocalDateTime now = LocalDateTime.now();
            Ledger ledger = this.journee;
            HashMap linesById = ledger.linesById;
            // The line is looked up by the id of the line the sheet was opened for. If it is no
            // longer in the map, nothing is edited, but the sheet still closes.
            ReleveLine line = (ReleveLine) linesById.get(j);
            // Seules les lignes d'un relevé photo se corrigent.
            boolean editable = false;
            if (line != null) {
                ReleveSource source = ledger.findSource(line.sourceId);
                Boolean isPhoto;
                if (source != null) {
                    isPhoto = source.type == CaptureMode.PHOTO;
                } else {
                    isPhoto = null;
                }
                // A missing source leaves editable false, the same as a source that is not a
                // photo.
                if (isPhoto != null) {
                    editable = isPhoto;
                }
            }
            if (editable) {
                ReleveLine edited = (ReleveLine) linesById.get(j);
                HashMap before = ledger.collectDayCaches();
                // The origin key is built from the values before editing and only once, so
                // repeated corrections keep the first key.
                if (edited.originKey == null) {
                    edited.originKey = TextFormat.lineKey(edited.cents, edited.date, edited.ref, edited.card);
                }
                String date = Ledger.trimToNull(parseDate);
                // The parsed date is kept only if it passes isValidDate; otherwise the line's date
                // becomes null.
                edited.date = date != null && DateFormats.isValidDate(date) ? date : null;
                edited.ref = Ledger.trimToNull(r3);
                // The note field's value is stored in the line's card field.
                edited.card = Ledger.trimToNull(r4);
                edited.cents = j2;
                edited.corrected = true;
                ledger.dirty = true;
                ledger.linesChanged = true;
                Ledger.buildReport(ledger, before, now);
            }
            // The sheet is dismissed whether or not the line was edited.
            SheetDialog sheetDialog = this.dialog;
            sheetDialog.dismiss();
            PharmacieStore.flush();
            this.activity.refreshContent();
        }
        return Unit.INSTANCE;
    }

    public final JourneeActivity activity;
}
