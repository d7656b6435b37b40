/*
 * Applies one scan result to the scan screen. It drops the result if the activity is gone, is not
 * in viewfinder mode or has no current ledger. It then checks the company and the date, then looks
 * for a duplicate in the ledger, and only when both checks pass does it store the ticket as
 * pending. Each outcome updates ScanActivity state and vibrates with its own effect. The refusal
 * and acceptance outcomes also cancel handler callbacks queued under TIMEOUT_TOKEN.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import app.ui.TextFormat;

import ma.evvavo.ScanActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ScanResultHandler implements Runnable {
    /**
     * Photo is the full capture and thumbnail may be null. Any non-null otherCompany names the
     * company the ticket was read as belonging to, and it forces a refusal.
     */
    public final ScanActivity activity; public final TicketRecord ticket; public final Bitmap photo; public final Bitmap thumbnail; public final String otherCompany;
    public ScanResultHandler(ScanActivity activity, TicketRecord ticket, Bitmap photo, Bitmap thumbnail, String otherCompany) { this.activity = activity; this.ticket = ticket; this.photo = photo; this.thumbnail = thumbnail; this.otherCompany = otherCompany; }
    @Override public void run() {
            // BONNE is the read confidence that counts as clean. It decides which thumbnail is
            // shown and whether the amount must be verified.
            ReadQuality qualiteLecture = ReadQuality.BONNE; ScanActivity scanActivity = this.activity; TicketRecord ticketRecord = this.ticket; Bitmap miniature = this.thumbnail; String autreSociete = this.otherCompany;
            Object token = ScanActivity.TIMEOUT_TOKEN;
            // A result that arrives after the activity is destroyed, or after it has left VISEUR
            // mode (for example while a refusal is showing), is ignored, so a stale scan never
            // overwrites the screen.
            if (scanActivity.isDestroyed() || scanActivity.mode != ReadState.VISEUR) return;
            // Without a current ledger there is nothing to check duplicates against, so the result
            // is dropped without feedback.
            Ledger source = PharmacieStore.currentSource; if (source == null) return;
            String error = null;
            String date = ticketRecord.date;
            // The error checks are ordered: a ticket from another company is refused before any
            // date check.
            if (autreSociete != null) {
                StringBuilder error2 = new StringBuilder("Erreur : ticket de la société ");
                error2.append(autreSociete);
                error2.append(", pas ");
                error2.append(PharmacieStore.currentName);
                error = error2.toString();
            } else if (scanActivity.bulkMode && (date == null || !scanActivity.isDateValid(date))) {
                error = "Date du ticket non lue : cadrez la date et rescannez";
            } else if (!scanActivity.bulkMode && date != null) {
                String journeeDate = scanActivity.journeeDate;
                // An unset journeeDate throws UninitializedPropertyAccessException, the same way a
                // Kotlin lateinit access would.
                if (journeeDate == null) { Intrinsics.throwUninitializedPropertyAccessException("journee"); error = null; }
                else if (!date.equals(journeeDate)) {
                    String day = DateFormats.formatDayMonth(date);
                    String journeeDate2 = scanActivity.journeeDate;
                    if (journeeDate2 == null) { Intrinsics.throwUninitializedPropertyAccessException("journee"); error = null; }
                    else {
                        StringBuilder error2 = new StringBuilder("Erreur : ticket daté du ");
                        error2.append(day);
                        error2.append(", pas du ");
                        error2.append(DateFormats.formatDayMonth(journeeDate2));
                        error = error2.toString();
                    }
                } else { error = null; }
            } else { error = null; }
            // Refusal path: records the message and photo, shows the thumbnail (or the full photo
            // when there is none) with an empty caption, and announces the message followed by
            // "Ticket refusé. Bouton Reprendre.".
            if (error != null) {
                scanActivity.errorMessage = error;
                scanActivity.lastPhoto = photo;
                scanActivity.updateDisplay();
                VibrationEffect erreur = VibrationHelper.LONG_PULSE; Intrinsics.checkNotNullExpressionValue(erreur, "IMPOSSIBLE");
                VibrationHelper.vibrate(scanActivity, erreur);
                // removeCallbacksAndMessages(token) removes only the handler messages that were
                // posted with this token object.
                scanActivity.handler.removeCallbacksAndMessages(token);
                ImageView imageView = scanActivity.vignetteView;
                if (imageView == null) { Intrinsics.throwUninitializedPropertyAccessException("vignette"); return; }
                imageView.setImageBitmap(miniature != null ? miniature : photo);
                TextView textView = scanActivity.vignetteText;
                if (textView == null) { Intrinsics.throwUninitializedPropertyAccessException("vignetteTexte"); return; }
                textView.setText("");
                // After the switch to ILLISIBLE, later results fail the VISEUR check above until
                // the mode is changed back.
                scanActivity.setMode(ReadState.ILLISIBLE);
                View bout = scanActivity.boutView;
                if (bout == null) { Intrinsics.throwUninitializedPropertyAccessException("bout"); return; }
                StringBuilder error2 = new StringBuilder(error);
                error2.append(". Ticket refusé. Bouton Reprendre.");
                bout.announceForAccessibility(error2.toString());
                return;
            }
            // Looks for an earlier scan by ticket id, STAN, card, date and time.
            Ticket2 existing = source.findMatchingTicket(ticketRecord.ticketId, ticketRecord.stan, ticketRecord.carte, ticketRecord.date, ticketRecord.heure, null);
            // Duplicate path: the ticket is not stored. The message shows the formatted ticket id,
            // the STAN when present and, when existing.journee differs from journeeDate, " ·
            // journée du <day>". The timeout callbacks are left in place on this path.
            if (existing != null) {
                String ticket = TextFormat.montant(ticketRecord.ticketId, false);
                String stan = ticketRecord.stan;
                String out = stan != null ? " · STAN ".concat(stan) : "";
                String journeeDate = existing.journee;
                String journeeDate2 = scanActivity.journeeDate;
                if (journeeDate2 == null) Intrinsics.throwUninitializedPropertyAccessException("journee");
                else {
                    String journeeText = "";
                    if (!Intrinsics.areEqual(journeeDate, journeeDate2)) {
                        journeeText = " · journée du " + DateFormats.formatDayMonth(existing.journee);
                    }
                    ScanActivity.showMessage(scanActivity, "Déjà scanné · " + ticket + out + journeeText, 6);
                    VibrationEffect doublon = VibrationHelper.WAVEFORM_PATTERN; Intrinsics.checkNotNullExpressionValue(doublon, "DOUBLON");
                    VibrationHelper.vibrate(scanActivity, doublon);
                    SystemClock.elapsedRealtime();
                    scanActivity.captureRequested = true; scanActivity.idle = false; return;
                }
                return;
            }
            // Accept path: pendingTicket and lastPhoto are set before updateDisplay so the
            // refreshed display includes them.
            scanActivity.pendingTicket = ticketRecord; scanActivity.lastPhoto = photo; scanActivity.updateDisplay();
            VibrationEffect lu = VibrationHelper.SHORT_PULSE; Intrinsics.checkNotNullExpressionValue(lu, "LU");
            VibrationHelper.vibrate(scanActivity, lu);
            scanActivity.highlightExactKey();
            scanActivity.handler.removeCallbacksAndMessages(token);
            View bout = scanActivity.boutView;
            if (bout == null) { Intrinsics.throwUninitializedPropertyAccessException("bout"); return; }
            // Cancelling any running animation before resetting translationY stops an animation
            // still in progress from moving the button away again.
            bout.animate().cancel();
            View bout2 = scanActivity.boutView;
            if (bout2 == null) { Intrinsics.throwUninitializedPropertyAccessException("bout"); return; }
            bout2.setTranslationY(0f);
            // Thumbnail choice: the miniature when there is one; otherwise the full photo, but
            // only for a BONNE read; otherwise no image and the caption "Ligne non repérée".
            if (miniature != null) {
                ImageView imageView = scanActivity.vignetteView;
                if (imageView != null) { imageView.setImageBitmap(miniature); TextView textView = scanActivity.vignetteText; if (textView != null) textView.setText(""); else { Intrinsics.throwUninitializedPropertyAccessException("vignetteTexte"); return; } }
                else { Intrinsics.throwUninitializedPropertyAccessException("vignette"); return; }
            } else if (ticketRecord.confiance == qualiteLecture) {
                ImageView imageView = scanActivity.vignetteView;
                if (imageView != null) { imageView.setImageBitmap(photo); TextView textView = scanActivity.vignetteText; if (textView != null) textView.setText(""); else { Intrinsics.throwUninitializedPropertyAccessException("vignetteTexte"); return; } }
                else { Intrinsics.throwUninitializedPropertyAccessException("vignette"); return; }
            } else {
                ImageView imageView = scanActivity.vignetteView;
                if (imageView == null) { Intrinsics.throwUninitializedPropertyAccessException("vignette"); return; }
                imageView.setImageDrawable(null);
                TextView textView = scanActivity.vignetteText;
                if (textView != null) textView.setText("Ligne non repérée");
                else { Intrinsics.throwUninitializedPropertyAccessException("vignetteTexte"); return; }
            }
            // Any confidence other than BONNE asks for the amount to be verified. The flag is set
            // before announceLine is called.
            scanActivity.verifyAmount = ticketRecord.confiance != qualiteLecture;
            scanActivity.announceLine();
    }
}
