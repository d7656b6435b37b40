package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;


import app.ui.TaskRunner;
import app.ui.TextFormat;
import app.ui.ViewBuildersKt;

import ma.evvavo.MainActivity;
import ma.evvavo.R;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Builds the main-screen card for one day: title, total, per-shift subtotals, payment badge,
 * update tag, and a hint for unrecorded days.
 */
public final class DayRowFactory implements Function1 {
    public final DaySummary summary;
    public final LocalDate day;
    public final Ledger store;

    public DayRowFactory(DaySummary daySummary, LocalDate localDate, Ledger ledger) {
        this.summary = daySummary;
        this.day = localDate;
        this.store = ledger;
    }

    @Override
    public final Object invoke(Object obj) {
        Iterable list;
        Context context = (Context) obj;
        Pair pair = MainActivity.dateState;
        Intrinsics.checkNotNullParameter(context, "x");
        LinearLayout linearLayoutCreateVerticalLayout = ViewBuildersKt.createVerticalLayout(context);
        linearLayoutCreateVerticalLayout.setMinimumHeight(ViewBuildersKt.dpToPx(context, 72));
        DateTimeFormatter formatter = DateFormats.dayNameFormat;
        String date = summary.date;
        long jTotal = summary.amount;
        ControleState status = summary.status;
        long j = summary.paid;
        PaymentStatus payment = summary.state;
        int i3 = summary.count;
        String title = DateFormats.formatFrenchDate(date);
        // The year is appended only when v5.f.u(4, date) differs from the year of day, so dates in
        // the displayed year stay short.
        String objD = title + (!StringsKt.take(date, 4).equals(String.valueOf(day.getYear())) ? " ".concat(StringsKt.take(date, 4)) : "");
        int i4 = R.color.encre;
        linearLayoutCreateVerticalLayout.addView(ViewBuildersKt.createTextView(context, objD, 14.0f, i4, true));
        // "s" is passed only for counts above 1, so 0 and 1 take the singular.
        LinearLayout linearLayoutCreateDefaultLabeledRow = ViewBuildersKt.createDefaultLabeledRow(context, i3 + " ticket" + (i3 > 1 ? "s" : ""), ViewBuildersKt.formatAmount(6, jTotal), 28);
        LinearLayout.LayoutParams layoutParamsCreateLayoutParams = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(layoutParamsCreateLayoutParams, 0, ViewBuildersKt.dpToPx(context, 6), 0, 0, 13);
        linearLayoutCreateVerticalLayout.addView(linearLayoutCreateDefaultLabeledRow, layoutParamsCreateLayoutParams);
        Prescription prescriptionC = store.getDay(date);
        if (prescriptionC != null) {
            list = prescriptionC.items;
        } else {
            list = null;
        }
        if (list == null) {
            list = CollectionsKt.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        // Tickets without a shift are left out of the subtotals but still count in the day total
        // above.
        for (Object next : list) {
            if (((Ticket2) next).shift != null) {
                arrayList.add(next);
            }
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Object next2 = it.next();
            String shift = ((Ticket2) next2).shift;
            Intrinsics.checkNotNull(shift);
            Object arrayList2 = linkedHashMap.get(shift);
            if (arrayList2 == null) {
                arrayList2 = new ArrayList();
                linkedHashMap.put(shift, arrayList2);
            }
            ((List) arrayList2).add(next2);
        }
        // Subtotal rows follow the order of ShiftSettings.shifts. Shifts with no tickets get no
        // row, and tickets whose shift is not listed there appear in no subtotal.
        Iterator it2 = ShiftSettings.shifts.iterator();
        while (it2.hasNext()) {
            String shiftName = (String) it2.next();
            List list2 = (List) linkedHashMap.get(shiftName);
            if (list2 != null) {
                int size = list2.size();
                String strB = shiftName + " · " + size + " ticket" + (size > 1 ? "s" : "");
                Iterator it3 = list2.iterator();
                long j2 = 0;
                while (it3.hasNext()) {
                    // Amounts are summed as long. For example, tickets of 1500 and 2500 give a
                    // 4000 subtotal.
                    j2 += ((Ticket2) it3.next()).cts;
                }
                LinearLayout linearLayoutCreateDefaultLabeledRow2 = ViewBuildersKt.createDefaultLabeledRow(context, strB, ViewBuildersKt.formatAmount(6, j2), 28);
                linearLayoutCreateDefaultLabeledRow2.setAlpha(0.75f);
                LinearLayout.LayoutParams layoutParamsCreateLayoutParams2 = ViewBuildersKt.createLayoutParams(0, 0, 7);
                ViewBuildersKt.setMarginsWithDefaults(layoutParamsCreateLayoutParams2, 0, ViewBuildersKt.dpToPx(context, 2), 0, 0, 13);
                linearLayoutCreateVerticalLayout.addView(linearLayoutCreateDefaultLabeledRow2, layoutParamsCreateLayoutParams2);
            }
        }
        LinearLayout linearLayoutCreateHorizontalLayout = ViewBuildersKt.createHorizontalLayout(context);
        TextView viewC = TaskRunner.createPaymentBadge(context, payment, j, false);
        // The payment badge is optional. It is added only when createPaymentBadge returns a view.
        if (viewC != null) {
            LinearLayout.LayoutParams layoutParamsCreateLayoutParams3 = ViewBuildersKt.createLayoutParams(-2, -2, 4);
            ViewBuildersKt.setMarginsWithDefaults(layoutParamsCreateLayoutParams3, 0, 0, ViewBuildersKt.dpToPx(context, 8), 0, 11);
            linearLayoutCreateHorizontalLayout.addView(viewC, layoutParamsCreateLayoutParams3);
        }
        String str = summary.updatedAt;
        if (str != null) {
            str = "Mis à jour le " + DateFormats.formatDayMonth(str);
        } else {
            str = null;
        }
        if (str != null) {
            View tagView = ViewBuildersKt.createTagView(context, str, TicketStatus.MAJ, false);
            LinearLayout.LayoutParams layoutParamsCreateLayoutParams4 = ViewBuildersKt.createLayoutParams(-2, -2, 4);
            linearLayoutCreateHorizontalLayout.addView(tagView, layoutParamsCreateLayoutParams4);
        }
        LinearLayout.LayoutParams layoutParamsCreateLayoutParams5 = ViewBuildersKt.createLayoutParams(0, 0, 7);
        ViewBuildersKt.setMarginsWithDefaults(layoutParamsCreateLayoutParams5, 0, ViewBuildersKt.dpToPx(context, 8), 0, 0, 13);
        linearLayoutCreateVerticalLayout.addView(linearLayoutCreateHorizontalLayout, layoutParamsCreateLayoutParams5);
        // Only NON_CONTROLEE days get the hint on how to record the day.
        if (status == ControleState.NON_CONTROLEE) {
            TextView viewCreateDefaultTextView = ViewBuildersKt.createDefaultTextView(context, "Non enregistrée : ouvrez Contrôle, puis Enregistrer la journée", 12.0f, R.color.encre_pale, 8);
            LinearLayout.LayoutParams layoutParamsCreateLayoutParams6 = ViewBuildersKt.createLayoutParams(0, 0, 7);
            ViewBuildersKt.setMarginsWithDefaults(layoutParamsCreateLayoutParams6, 0, ViewBuildersKt.dpToPx(context, 6), 0, 0, 13);
            linearLayoutCreateVerticalLayout.addView(viewCreateDefaultTextView, layoutParamsCreateLayoutParams6);
        }
        // The spoken status checks NON_CONTROLEE first, then the payment state. MANQUE reads out
        // paid as the missing amount, and any other state, null included, reads "À vérifier".
        linearLayoutCreateVerticalLayout.setContentDescription(DateFormats.formatFrenchDate(date) + ". " + (i3 + " ticket" + (i3 > 1 ? "s" : "")) + ", " + TextFormat.spokenAmount(jTotal) + ". " + (status == ControleState.NON_CONTROLEE ? "Non contrôlée" : payment == PaymentStatus.EN_ATTENTE ? "En attente du relevé" : payment == PaymentStatus.MANQUE ? "Il manque ".concat(TextFormat.spokenAmount(j, false)) : payment == PaymentStatus.TOUT_VERSE ? "Tout versé" : "À vérifier") + ".");
        return linearLayoutCreateVerticalLayout;
    }
}
