/*
 * Builds the day's ticket-control panel as a vertical LinearLayout for the Context passed to
 * invoke. Status, totals and the six ticket groups come from one TicketSummary. The Prescription
 * supplies recording dates, history and the delete link. Rows are produced by
 * JourneeActivity.buildTicketRow and buildReleveRow, then grouped by JourneeActivity.addSection in
 * a fixed order. The payment badge is handed out through the shared circleRef, so whoever holds
 * that ref can reach it after the call. Each invocation builds new views from the current summary.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.util.TypedValue;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.FontLoader;
import app.ui.TaskRunner;
import app.ui.TextFormat;
import app.ui.ViewBuilders;
import app.ui.ViewBuildersKt;

import ma.evvavo.JourneeActivity;
import ma.evvavo.R;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public final class TicketPanelBuilder implements Function1 {
    public final TicketSummary summary;
    /**
     * Shared with the creator; invoke stores the payment badge TextView in its element, replacing
     * whatever it held.
     */
    public final Ref.ObjectRef circleRef;
    /**
     * May be null; every use below is guarded, and without it the recording lines, history, orphan
     * wording and delete link are left out.
     */
    public final Prescription journee;
    public final JourneeActivity activity;
    public final Ledger ledger;

    public TicketPanelBuilder(TicketSummary summary, Ref.ObjectRef circleRef, Prescription journee, JourneeActivity activity, Ledger ledger) {
        this.summary = summary;
        this.circleRef = circleRef;
        this.journee = journee;
        this.activity = activity;
        this.ledger = ledger;
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = (Context) obj;
        LinearLayout linearLayout = ViewBuildersKt.createVerticalLayout(context);
        TicketSummary summary = this.summary;
        PaymentStatus etat = summary.computeStatus();
        ArrayList extraLines = summary.extraLines;
        ArrayList missingLines = summary.missingLines;
        String note = summary.note;
        ArrayList items = summary.items;
        ArrayList pendingLines = summary.pendingLines;
        ArrayList reimbursements = summary.reimbursements;
        ArrayList ticketLines = summary.ticketLines;
        // An empty day stops here with a single hint row, so no badge is created and circleRef
        // keeps its previous element.
        if (etat == PaymentStatus.VIDE) {
            linearLayout.addView(ViewBuilders.createLabeledRow(context, "Aucun ticket à contrôler", "Scannez les tickets dans l’onglet Tickets."));
            return linearLayout;
        }
        TextView circle = TaskRunner.createPaymentBadge(context, summary.computeStatus(), summary.totalMissing(), true);
        this.circleRef.element = circle;
        FrameLayout frame = new FrameLayout(context);
        frame.addView(circle, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        // Padding of 6, 10, 6 and 12 dp, with child and padding clipping turned off, lets the
        // badge draw past its own bounds without being cut at the frame's edge.
        frame.setPadding(ViewBuildersKt.dpToPx(context, 6), ViewBuildersKt.dpToPx(context, 10), ViewBuildersKt.dpToPx(context, 6), ViewBuildersKt.dpToPx(context, 12));
        frame.setClipChildren(false);
        frame.setClipToPadding(false);
        linearLayout.addView(frame);
        // Only a shortfall gets the large amount line. The digits come from formatAmount(6, …),
        // and screen readers get a separately spoken form of the same total.
        if (summary.computeStatus() == PaymentStatus.MANQUE) {
            TextView cents = new TextView(context);
            cents.setText(ViewBuildersKt.formatAmount(6, summary.totalMissing()));
            Typeface martian = FontLoader.martianMonoBold;
            // Falls back to the platform bold monospace face when the custom font has not been
            // loaded.
            if (martian == null) {
                martian = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
            }
            cents.setTypeface(martian);
            cents.setTextColor(context.getColor(R.color.etat_nonverse));
            cents.setMaxLines(1);
            cents.setIncludeFontPadding(false);
            cents.setGravity(Gravity.CENTER_VERTICAL);
            // The text size shrinks from 44 dip down to 30 in 1 dip steps so the amount fits on
            // one line inside the 56 dp row.
            cents.setAutoSizeTextTypeUniformWithConfiguration(30, 44, 1, TypedValue.COMPLEX_UNIT_DIP);
            cents.setContentDescription(TextFormat.spokenAmount(summary.totalMissing()));
            linearLayout.addView(cents, ViewBuildersKt.createLayoutParams(MATCH_PARENT, ViewBuildersKt.dpToPx(context, 56), 4));
        }
        // Settled tickets count the regularised ones plus those matched on the statement.
        int verses = reimbursements.size() + ticketLines.size();
        String format;
        if (summary.computeStatus() == PaymentStatus.EN_ATTENTE) {
            // Without a note, the user is prompted to add a statement; with one, the note's day
            // and month show where the statement ends.
            if (note == null) {
                format = "Ajoutez le relevé dans l’onglet Relevé pour pointer les tickets.";
            } else {
                format = "Le relevé s’arrête au " + DateFormats.formatDayMonth(note) + ".";
            }
        } else {
            String plural1;
            String plural2;
            // Plural endings apply only above one: 1 settled of 3 reads "1 ticket versé sur 3", 2
            // of 3 reads "2 tickets versés sur 3", and 0 stays singular.
            if (verses > 1) {
                plural1 = "s";
            } else {
                plural1 = "";
            }
            if (verses > 1) {
                plural2 = "s";
            } else {
                plural2 = "";
            }
            Prescription prescription = summary.prescription;
            List list;
            // With no prescription or no items, the total is the size of an empty list, 0.
            if (prescription == null || (list = prescription.items) == null) {
                list = CollectionsKt.emptyList();
            }
            format = verses + " ticket" + plural1 + " versé" + plural2 + " sur " + list.size();
        }
        TextView styledLabel = ViewBuildersKt.createDefaultTextView(context, format, 14.0f, 0, 12);
        LinearLayout.LayoutParams params6 = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(params6, 0, ViewBuildersKt.dpToPx(context, 6), 0, 0, 13);
        linearLayout.addView(styledLabel, params6);
        Prescription journee = this.journee;
        // The recording line needs a reference date. A non-null comment switches it to the
        // modified wording and adds a MAJ tag dated from that comment.
        if ((journee != null ? journee.reference : null) != null) {
            String str;
            if (journee.comment != null) {
                str = "Modifiée depuis l’enregistrement du " + DateFormats.formatDayMonth(journee.reference);
            } else {
                str = "Enregistrée le " + DateFormats.formatDateTime(journee.reference);
            }
            TextView styledLabel2 = ViewBuildersKt.createDefaultTextView(context, str, 12.0f, R.color.encre_pale, 8);
            LinearLayout.LayoutParams params8 = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.setMarginsWithDefaults(params8, 0, ViewBuildersKt.dpToPx(context, 4), 0, 0, 13);
            linearLayout.addView(styledLabel2, params8);
            String comment = journee.comment;
            if (comment != null) {
                TextView tag = ViewBuildersKt.createTagView(context, "Mis à jour le " + DateFormats.formatDayMonth(comment), TicketStatus.MAJ, false);
                LinearLayout.LayoutParams tagParams = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
                ViewBuildersKt.setMarginsWithDefaults(tagParams, 0, ViewBuildersKt.dpToPx(context, 6), 0, 0, 13);
                linearLayout.addView(tag, tagParams);
            }
        }
        DashedDividerView divider = new DashedDividerView(context);
        LinearLayout.LayoutParams params9 = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(params9, 0, ViewBuildersKt.dpToPx(context, 12), 0, 0, 13);
        linearLayout.addView(divider, params9);
        // Only missing-ticket rows receive this wording, and only for a recorded day; every other
        // section passes null.
        String action = journee != null && journee.isRecorded() ? "Passé dans les orphelins" : null;
        Ledger ledger = this.ledger;

        // Six sections follow in a fixed order: missing, awaiting statement, without ticket,
        // discrepancies, settled and regularised. Each gets a key, a title, its count, a cents
        // total and its rows. Each ticket row's JourneeActionTask carries its own section mode,
        // from 0 to 4.
        int count = missingLines.size();
        // The missing section shows the summary's own missing total, not a sum over the listed
        // tickets.
        Long totalMissing = summary.totalMissing();
        // collectionSizeOrDefault only presizes the list to the source size, falling back to 10
        // for iterables without a size.
        ArrayList mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(missingLines, 10));
        for (Object item : missingLines) {
            Ticket2 ticket = (Ticket2) item;
            SummaryRow row = JourneeActivity.buildTicketRow(ledger, ticket, action, new JourneeActionTask(activity, ticket, 0));
            // Each row is rewrapped so it shows the NON_VERSE kind and the missing colour, and its
            // spoken description starts with "Non versé. ". Labels, detail and action are kept.
            mapped.add(new SummaryRow(StatusKind.NON_VERSE, R.color.etat_nonverse, row.label, row.styledLabel, row.detail, row.extra, "Non versé. " + row.description, row.action));
        }
        JourneeActivity.addSection(activity, context, linearLayout, "nonverses", "Non versés", count, totalMissing, true, mapped);

        count = pendingLines.size();
        // Totals add Ticket2.cts as a long, so an empty section shows 0 rather than null.
        long sum = 0L;
        for (Object item : pendingLines) {
            sum += ((Ticket2) item).cts;
        }
        Long totalCentsSum = sum;
        mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pendingLines, 10));
        for (Object item : pendingLines) {
            Ticket2 ticket = (Ticket2) item;
            mapped.add(JourneeActivity.buildTicketRow(ledger, ticket, null, new JourneeActionTask(activity, ticket, 1)));
        }
        JourneeActivity.addSection(activity, context, linearLayout, "attente", "En attente du relevé", count, totalCentsSum, true, mapped);

        count = items.size();
        sum = 0L;
        for (Object item : items) {
            sum += ((ReleveLine) item).cents;
        }
        totalCentsSum = sum;
        mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (Object item : items) {
            // Statement lines without a ticket are built by buildReleveRow instead of
            // buildTicketRow and get no JourneeActionTask.
            mapped.add(activity.buildReleveRow(ledger, (ReleveLine) item, false, true));
        }
        JourneeActivity.addSection(activity, context, linearLayout, "sans", "Sans ticket", count, totalCentsSum, true, mapped);

        count = extraLines.size();
        mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(extraLines, 10));
        for (Object item : extraLines) {
            // Elements here are Pairs, and the ticket is read from their first value.
            Ticket2 ticket = (Ticket2) ((Pair) item).getFirst();
            mapped.add(JourneeActivity.buildTicketRow(ledger, ticket, null, new JourneeActionTask(activity, ticket, 2)));
        }
        // Discrepancies are the only section passed a null total.
        JourneeActivity.addSection(activity, context, linearLayout, "ecarts", "Écarts", count, null, true, mapped);

        count = ticketLines.size();
        sum = 0L;
        // Settled matches are also Pairs, and the total adds the cts of each pair's first ticket.
        for (Object item : ticketLines) {
            sum += ((Ticket2) ((Pair) item).getFirst()).cts;
        }
        totalCentsSum = sum;
        mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ticketLines, 10));
        for (Object item : ticketLines) {
            Ticket2 ticket = (Ticket2) ((Pair) item).getFirst();
            mapped.add(JourneeActivity.buildTicketRow(ledger, ticket, null, new JourneeActionTask(activity, ticket, 3)));
        }
        // The boolean before the rows is true for the first four sections and false for settled
        // and regularised.
        JourneeActivity.addSection(activity, context, linearLayout, "verses", "Versés", count, totalCentsSum, false, mapped);

        count = reimbursements.size();
        sum = 0L;
        for (Object item : reimbursements) {
            sum += ((Ticket2) item).cts;
        }
        totalCentsSum = sum;
        mapped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(reimbursements, 10));
        for (Object item : reimbursements) {
            Ticket2 ticket = (Ticket2) item;
            mapped.add(JourneeActivity.buildTicketRow(ledger, ticket, null, new JourneeActionTask(activity, ticket, 4)));
        }
        JourneeActivity.addSection(activity, context, linearLayout, "regles", "Régularisés", count, totalCentsSum, false, mapped);

        DashedDividerView paramDivider = new DashedDividerView(context);
        LinearLayout.LayoutParams params12 = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(params12, 0, ViewBuildersKt.dpToPx(context, 12), 0, ViewBuildersKt.dpToPx(context, 8), 5);
        linearLayout.addView(paramDivider, params12);
        // The footer totals compare the prescribed sum with the amount paid on the statement, both
        // formatted by formatAmount(6, …).
        LinearLayout label = ViewBuildersKt.createDefaultLabeledRow(context, "Tickets", ViewBuildersKt.formatAmount(6, summary.totalPrescribed()), 28);
        LinearLayout.LayoutParams params14 = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(params14, 0, 0, 0, ViewBuildersKt.dpToPx(context, 6), 7);
        linearLayout.addView(label, params14);
        LinearLayout styledLabel3 = ViewBuildersKt.createDefaultLabeledRow(context, "Relevé", ViewBuildersKt.formatAmount(6, summary.totalPaid()), 28);
        LinearLayout.LayoutParams params16 = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(params16, 0, 0, 0, ViewBuildersKt.dpToPx(context, 6), 7);
        linearLayout.addView(styledLabel3, params16);
        // While waiting for the statement there is nothing to compare, so the difference row and
        // its divider are skipped.
        if (summary.computeStatus() != PaymentStatus.EN_ATTENTE) {
            // Prescribed minus paid: 12000 prescribed and 10000 paid show 2000, and an overpayment
            // gives a negative figure.
            long diff = summary.totalPrescribed() - summary.totalPaid();
            // The colour depends on the status's ordinal position, so reordering PaymentStatus
            // constants changes which state shows which colour.
            int index = summary.computeStatus().ordinal();
            int color;
            switch (index) {
                case 3:
                    color = R.color.etat_nonverse;
                    break;
                case 4:
                    color = R.color.etat_alerte;
                    break;
                default:
                    color = R.color.etat_verse;
                    break;
            }
            linearLayout.addView(ViewBuildersKt.createLabeledRow(context, "Différence", ViewBuildersKt.formatAmount(6, diff), true, color, 18.0f));
            DividerView diffDivider = new DividerView(context);
            LinearLayout.LayoutParams params18 = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.setMarginsWithDefaults(params18, 0, ViewBuildersKt.dpToPx(context, 6), 0, 0, 13);
            linearLayout.addView(diffDivider, params18);
        }
        if (journee != null) {
            ArrayList entries7 = journee.extras;
            if (!entries7.isEmpty()) {
                TextView historyTitle = ViewBuildersKt.createTextView(context, "Historique", 14.0f, R.color.encre, true);
                LinearLayout.LayoutParams params19 = ViewBuildersKt.createLayoutParams(0, 0, 7);
                ViewBuildersKt.setMarginsWithDefaults(params19, 0, ViewBuildersKt.dpToPx(context, 20), 0, ViewBuildersKt.dpToPx(context, 4), 5);
                linearLayout.addView(historyTitle, params19);
                // newest entries first
                int indexedValue = 0;
                for (Object entry : CollectionsKt.asReversed(entries7)) {
                    HistoryEntry entry2 = (HistoryEntry) entry;
                    // A dashed gap goes between entries only, never above the first one shown.
                    if (indexedValue > 0) {
                        DashedDividerView dashedGap = new DashedDividerView(context);
                        LinearLayout.LayoutParams gapParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
                        ViewBuildersKt.setMarginsWithDefaults(gapParams, 0, ViewBuildersKt.dpToPx(context, 8), 0, 0, 13);
                        linearLayout.addView(dashedGap, gapParams);
                    }
                    String entryText = entry2.text;
                    TextView dated = ViewBuildersKt.createTextView(context, DateFormats.formatDayMonth(entry2.timestamp), 12.0f, R.color.encre, true);
                    LinearLayout.LayoutParams datedParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
                    ViewBuildersKt.setMarginsWithDefaults(datedParams, 0, ViewBuildersKt.dpToPx(context, 8), 0, 0, 13);
                    linearLayout.addView(dated, datedParams);
                    // An entry is split at ". Manque :". For "paiement reçu. Manque : 12,00", cut
                    // is the index of the dot. The first line keeps text up to and including it,
                    // giving "Paiement reçu.", and the second line starts two characters later, at
                    // "Manque : 12,00".
                    int cut = StringsKt.indexOf(entryText, ". Manque :", 0, false);
                    String corrected = cut >= 0 ? entryText.substring(0, cut + 1) : entryText;
                    // The length check keeps charAt from failing on an empty entry or on text that
                    // starts with the marker. The first character is titlecased under the French
                    // locale.
                    if (corrected.length() > 0) {
                        char firstChar = corrected.charAt(0);
                        Locale frFR = Locale.FRENCH;
                        String char2str = String.valueOf(CharsKt.titlecase(firstChar, frFR));
                        String rest = corrected.substring(1);
                        corrected = char2str + rest;
                    }
                    TextView textView = ViewBuildersKt.createDefaultTextView(context, corrected, 14.0f, 0, 12);
                    LinearLayout.LayoutParams textLayout = ViewBuildersKt.createLayoutParams(0, 0, 7);
                    ViewBuildersKt.setMarginsWithDefaults(textLayout, 0, ViewBuildersKt.dpToPx(context, 2), 0, 0, 13);
                    linearLayout.addView(textView, textLayout);
                    if (cut >= 0) {
                        String missingText = entryText.substring(cut + 2);
                        TextView missingLabel = ViewBuildersKt.createTextView(context, missingText, 14.0f, R.color.encre, true);
                        LinearLayout.LayoutParams missingLayout = ViewBuildersKt.createLayoutParams(0, 0, 7);
                        ViewBuildersKt.setMarginsWithDefaults(missingLayout, 0, ViewBuildersKt.dpToPx(context, 2), 0, 0, 13);
                        linearLayout.addView(missingLabel, missingLayout);
                    }
                    indexedValue++;
                }
            }
        }
        // The orphan-tickets link is always shown, with or without a prescription.
        TextView bt = ViewBuildersKt.createClickableLabel(context, "Voir les tickets orphelins", R.color.violet, new ActionTask(activity, 1, context));
        LinearLayout.LayoutParams params21 = ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4);
        ViewBuildersKt.setMarginsWithDefaults(params21, 0, ViewBuildersKt.dpToPx(context, 12), 0, 0, 13);
        linearLayout.addView(bt, params21);
        // Deleting is offered only when there is a prescription to hand to JourneeAction.
        if (journee != null) {
            linearLayout.addView(ViewBuildersKt.createClickableLabel(context, "Supprimer cette journée", R.color.etat_nonverse, new JourneeAction(activity, ledger, journee)),
                    ViewBuildersKt.createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4));
        }
        return linearLayout;
    }
}
