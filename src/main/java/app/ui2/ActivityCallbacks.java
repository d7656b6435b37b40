/*
 * Implements several one-argument callbacks in a single Function1: the constructor fixes a kind
 * and a captured target, and invoke casts both the target and its argument according to that kind.
 * Kinds 0, 1 and 3 and the default branch react to loaded data on an ImportActivity, MainActivity,
 * OrphelinsActivity or ScanActivity, and do nothing once that activity is destroyed. Kind 1
 * creates a kind 2 instance around an OrphanOverview, so that its list row can later build the
 * overview view from a Context. Kind 4 turns a date regex match into an OptionEntry measured
 * against a reference date.
 */
package app.ui2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.camera.Prefs;
import app.report.OrphanOverview;
import app.ui.TaskRunner;
import app.ui.TextFormat;
import app.ui.ViewBuilders;
import app.ui.ViewBuildersKt;

import ma.evvavo.ImportActivity;
import ma.evvavo.MainActivity;
import ma.evvavo.OrphelinsActivity;
import ma.evvavo.R;
import ma.evvavo.ScanActivity;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Rappels regroupés : kind choisit le traitement, target est l'objet capturé.
 */
public final class ActivityCallbacks implements Function1 {

    /**
     * Selects the branch of invoke: 0 to 4 each have their own case, and any other value runs the
     * ScanActivity branch.
     */
    public final int kind;

    /**
     * Captured object that invoke casts to the type its kind expects; a mismatched pair fails with
     * ClassCastException when invoked.
     */
    public final Object target;

    public ActivityCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The type of obj depends on kind. Branches 2 and 4 return a view or an OptionEntry (or null);
     * the others return Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Ignored while the import activity is busy or destroyed; otherwise it chooses a
                // pharmacy before loading the read list.
                ImportActivity importActivity = (ImportActivity) this.target;
                List list = (List) obj;
                int flag = ImportActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(list, "lus");
                if (!importActivity.busy && !importActivity.isDestroyed()) {
                    PharmacieStore.loadList(importActivity);
                    // Takes the first non-null findMatch result over the content of each entry, in
                    // list order; obj holds that result and ends null when nothing matches.
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            obj = null;
                            break;
                        }
                        Prefs prefs = PharmacieStore.depot;
                        obj = PharmacieStore.findMatch((List) ((SocieteEntry) it.next()).content);
                        if (obj != null) {
                            break;
                        }
                    }
                    // When no read entry gives a match, the saved name is used instead.
                    if (obj == null) {
                        obj = PharmacieStore.getSavedName(importActivity);
                    }
                    if (obj != null) {
                        // Looks up the pharmacy whose pharmaName equals the chosen value; when no
                        // pharmacy has that name, the current selection is left as it is.
                        Iterator it2 = PharmacieStore.loadList(importActivity).iterator();
                        Object match;
                        while (true) {
                            if (!it2.hasNext()) {
                                match = null;
                                break;
                            }
                            Object next = it2.next();
                            if (((Pharmacy) next).pharmaName.equals(obj)) {
                                match = next;
                                break;
                            }
                        }
                        Pharmacy pharmacy = (Pharmacy) match;
                        if (pharmacy != null) {
                            PharmacieStore.select(importActivity, pharmacy);
                        }
                    }
                    // Runs whether or not a pharmacy was selected, and hands the read list to a
                    // ContentRenderer.
                    PharmacieStore.load(importActivity, new ContentRenderer(list, 0, importActivity));
                }
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                Ledger ledger = (Ledger) obj;
                Intrinsics.checkNotNullParameter(ledger, "it");
                // Rebuilds the whole main list from the ledger on each call: an optional orphan
                // row, a one-time status message, then one row per day.
                if (!mainActivity.isDestroyed()) {
                    LocalDate now = LocalDate.now();
                    TextView textView = mainActivity.dateBtn;
                    // Throws if the date view was never initialized, rather than returning
                    // quietly.
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("aujourdHui");
                        throw null;
                    }
                    String today = now.toString();
                    Intrinsics.checkNotNullExpressionValue(today, "toString(...)");
                    textView.setText("Aujourd’hui, " + TaskRunner.format(DateFormats.formatFrenchDate(today)));
                    ArrayList items = new ArrayList();
                    OrphanOverview overview = Ledger.buildOverview(ledger, now);
                    if (overview.unpaidCount() > 0 || overview.pendingCount() > 0) {
                        // The orphan row appears when at least one ticket is unpaid or pending;
                        // its view is built by a kind 2 instance that wraps the same overview.
                        items.add(ViewBuilders.createActionItem(new MainMenuAction(mainActivity, 6), new ActivityCallbacks(2, overview)));
                    }
                    Pair message = MainActivity.dateState;
                    if (message != null) {
                        StatusKind statusKind = (StatusKind) message.getFirst();
                        String text = (String) message.getSecond();
                        items.add(ViewBuilders.createActionItem(null, new LayoutBuilderFunction(statusKind, text, 1)));
                        // The status message is consumed here: because it is cleared after its row
                        // is added, the next rebuild no longer shows it.
                        MainActivity.dateState = null;
                    }
                    // descendingMap lists days newest first, so the most recent day is at the top.
                    Collection values = ledger.days.descendingMap().values();
                    Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                    Iterable<Prescription> prescriptions = CollectionsKt.toList(values);
                    ArrayList summaries = new ArrayList(CollectionsKt.collectionSizeOrDefault(prescriptions, 10));
                    for (Prescription prescription : prescriptions) {
                        String date = prescription.date;
                        Intrinsics.checkNotNullParameter(date, "date");
                        // Each day is read again through dayView; a day without a prescription
                        // gives zero tickets, the NON_CONTROLEE state and a null comment.
                        TicketSummary ticketSummary = ledger.dayView(date);
                        Prescription dayPrescription = ticketSummary.prescription;
                        List tickets = dayPrescription != null ? dayPrescription.items : null;
                        if (tickets == null) {
                            tickets = CollectionsKt.emptyList();
                        }
                        int size = tickets.size();
                        long totalPrescribed = ticketSummary.totalPrescribed();
                        ControleState state;
                        if (dayPrescription == null || (state = dayPrescription.state) == null) {
                            state = ControleState.NON_CONTROLEE;
                        }
                        PaymentStatus status = ticketSummary.computeStatus();
                        long totalMissing = ticketSummary.totalMissing();
                        summaries.add(new DaySummary(date, size, totalPrescribed, state, status, totalMissing, dayPrescription != null ? dayPrescription.comment : null));
                    }
                    // An empty ledger gets a single placeholder row instead of day rows.
                    if (summaries.isEmpty()) {
                        items.add(ViewBuilders.createActionItem(null, new TicketValueMapper(12)));
                    }
                    Iterator rows = summaries.iterator();
                    while (rows.hasNext()) {
                        DaySummary summary = (DaySummary) rows.next();
                        // Each row pairs a click action with a row factory over the same summary;
                        // the factory also receives today's date and the ledger.
                        items.add(ViewBuilders.createActionItem(new ActionTask(mainActivity, 2, summary), new DayRowFactory(summary, now, ledger)));
                    }
                    TicketListAdapter ticketListAdapter = mainActivity.adapter;
                    if (ticketListAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("liste");
                        throw null;
                    }
                    ticketListAdapter.setItems(items);
                }
                return Unit.INSTANCE;
            case 2:
                OrphanOverview ocrResult = (OrphanOverview) this.target;
                Context context = (Context) obj;
                Intrinsics.checkNotNullParameter(context, "x");
                // Builds a vertical block: a row with the alert icon and a label that shows the
                // count and the unpaid amount, then an optional pending line.
                LinearLayout layout = ViewBuildersKt.createVerticalLayout(context);
                ViewGroup row = ViewBuildersKt.createHorizontalLayout(context, ViewBuildersKt.createIcon(context, R.drawable.ic_pointage_sans_ticket, R.color.etat_alerte, 16));
                CharSequence subtitle = TextUtils.concat(ocrResult.unpaidCount() + " · ", ViewBuildersKt.formatAmount(6, ocrResult.unpaidAmount()));
                Intrinsics.checkNotNullExpressionValue(subtitle, "concat(...)");
                LinearLayout label = ViewBuildersKt.createDefaultLabeledRow(context, "Tickets orphelins", subtitle, 28);
                // Zero width with weight 1 makes the label take whatever width the icon leaves in
                // the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f);
                ViewBuildersKt.setMarginsWithDefaults(layoutParams, ViewBuildersKt.dpToPx(context, 8), 0, 0, 0, 14);
                row.addView(label, layoutParams);
                layout.addView(row);
                // The pending line is added only when some tickets await the statement, and it is
                // indented further than the label.
                if (ocrResult.pendingCount() > 0) {
                    TextView pendingView = ViewBuildersKt.createDefaultTextView(context, "Et " + ocrResult.pendingCount() + " en attente du relevé", 12.0f, R.color.encre_pale, 8);
                    LinearLayout.LayoutParams pendingParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
                    ViewBuildersKt.setMarginsWithDefaults(pendingParams, ViewBuildersKt.dpToPx(context, 24), ViewBuildersKt.dpToPx(context, 4), 0, 0, 12);
                    layout.addView(pendingView, pendingParams);
                }
                // The spoken description gives the unpaid count and amount to accessibility
                // services, without the pending count.
                layout.setContentDescription("Tickets orphelins : " + ocrResult.unpaidCount() + ", " + TextFormat.spokenAmount(ocrResult.unpaidAmount()));
                return layout;
            case 3:
                OrphelinsActivity orphelinsActivity = (OrphelinsActivity) this.target;
                Ledger orphanLedger = (Ledger) obj;
                int mode = OrphelinsActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(orphanLedger, "it");
                // Ledger updates that arrive after the orphans screen is destroyed are ignored.
                if (!orphelinsActivity.isDestroyed()) {
                    orphelinsActivity.populateList(orphanLedger);
                }
                return Unit.INSTANCE;
            case 4:
                LocalDate reference = (LocalDate) this.target;
                MatchResult matchResult = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(matchResult, "m");
                // Groups 1, 2 and 3 hold day, month and year; raw keeps their original characters
                // for the digit check further down.
                Object dayGroup = matchResult.getGroupValues().get(1);
                Object monthGroup = matchResult.getGroupValues().get(2);
                Object yearGroup = matchResult.getGroupValues().get(3);
                StringBuilder sb = new StringBuilder();
                sb.append(dayGroup);
                sb.append(monthGroup);
                sb.append(yearGroup);
                String raw = sb.toString();
                Regex pattern = ReceiptFields.datePattern;
                // Each group is normalized before parsing; if any group fails to parse, the match
                // yields null and no entry.
                Integer dayNumber = StringsKt.toIntOrNull(ReceiptFields.normalizeDigits((String) matchResult.getGroupValues().get(1)));
                if (dayNumber != null) {
                    int dayValue = dayNumber.intValue();
                    Integer monthNumber = StringsKt.toIntOrNull(ReceiptFields.normalizeDigits((String) matchResult.getGroupValues().get(2)));
                    if (monthNumber != null) {
                        int monthValue = monthNumber.intValue();
                        Integer yearNumber = StringsKt.toIntOrNull(ReceiptFields.normalizeDigits((String) matchResult.getGroupValues().get(3)));
                        if (yearNumber != null) {
                            int yearValue = yearNumber.intValue();
                            // Two-digit years are read from 2000 onwards: 24 becomes 2024 and 99
                            // becomes 2099.
                            if (yearValue < 100) {
                                yearValue += 2000;
                            }
                            LocalDate parsed;
                            try {
                                // LocalDate.of throws on impossible dates such as day 31 of month
                                // 2 or month 13, and that becomes a null result.
                                parsed = LocalDate.of(yearValue, monthValue, dayValue);
                            } catch (Exception e) {
                                return null;
                            }
                            // Positive when the parsed date falls before the reference, negative
                            // when it falls after.
                            long daysAgo = ChronoUnit.DAYS.between(parsed, reference);
                            String iso = parsed.toString();
                            Intrinsics.checkNotNullExpressionValue(iso, "toString(...)");
                            boolean allDigits;
                            // allDigits is true only when every character of the raw groups passes
                            // Character.isDigit; the check runs on the text before normalization,
                            // and an empty raw also counts as all digits.
                            int index = 0;
                            while (true) {
                                if (index >= raw.length()) {
                                    allDigits = true;
                                    break;
                                }
                                if (!Character.isDigit(raw.charAt(index))) {
                                    allDigits = false;
                                    break;
                                }
                                index++;
                            }
                            boolean inRange = true;
                            // A date is in range from two days after the reference up to 400 days
                            // before it: daysAgo of -2 or 400 passes, -3 or 401 does not.
                            if (-2 > daysAgo || daysAgo >= 401) {
                                inRange = false;
                            }
                            return new OptionEntry(iso, allDigits, inRange);
                        }
                        return null;
                    }
                    return null;
                }
                return null;
            default:
                // Any kind other than 0 to 4 lands here and expects a ScanActivity target.
                ScanActivity scanActivity = (ScanActivity) this.target;
                Ledger scanLedger = (Ledger) obj;
                Intrinsics.checkNotNullParameter(scanLedger, "it");
                if (!scanActivity.isDestroyed()) {
                    scanActivity.refreshView();
                    // With camera permission the viewfinder starts at once; without it the screen
                    // switches to the refusal mode and requests permission through the launcher.
                    if (scanActivity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        scanActivity.setMode(ReadState.VISEUR);
                        scanActivity.startCamera();
                    } else {
                        scanActivity.setMode(ReadState.REFUS);
                        scanActivity.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
