/*
 * Serves two separate Function1 roles, chosen by kind. Built with Prefs (kind 0), it receives a
 * freshly loaded Ledger and ignores it unless PharmacieStore.version still equals the version kept
 * in mode. It then moves tickets whose own date points to another day and saves if any were
 * candidates. Finally it publishes the ledger in PharmacieStore, starts a photo sweep and notifies
 * waiting listeners. Built with a view converter (kind 1), it receives a Context, builds content
 * through the converter and wraps it in a padded, margined FrameLayout for a RecyclerView row.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.camera.Prefs;

import app.ui.ViewBuildersKt;

import ma.evvavo.R;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public final class StoreOrViewFunction implements Function1 {
    public final int kind;
    public final Object source;
    /**
     * Version stamp for kind 0; vertical padding in dp for kind 1.
     */
    public final int mode;

    public StoreOrViewFunction(int mode, Function1 converter) {
        this.kind = 1;
        this.source = converter;
        this.mode = mode;
    }

    public StoreOrViewFunction(int mode, Prefs prefs) {
        this.kind = 0;
        this.mode = mode;
        this.source = prefs;
    }

    @Override
    public final Object invoke(Object input) {
        Function1 listener;
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        final int modeValue = this.mode;
        Object src = this.source;
        switch (i) {
            case 0:
                Ledger ledger = (Ledger) input;
                Intrinsics.checkNotNullParameter(ledger, "k");
                TreeMap treeMap = ledger.days;
                // A load whose version no longer matches is stale. It is dropped without
                // publishing, saving or notifying listeners.
                if (PharmacieStore.version == modeValue) {
                    // Tickets are gathered from the newest day to the oldest, following the
                    // descending view of the date-keyed map.
                    Collection collectionValues = treeMap.descendingMap().values();
                    Intrinsics.checkNotNullExpressionValue(collectionValues, "<get-values>(...)");
                    Iterable iterable = CollectionsKt.toList(collectionValues);
                    ArrayList arrayList = new ArrayList();
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        ArrayList elements = ((Prescription) it.next()).items;
                        Intrinsics.checkNotNullParameter(elements, "elements");
                        arrayList.addAll(elements);
                    }
                    // Tickets whose own valid, recent date differs from the day they are filed under
                    ArrayList misfiled = new ArrayList();
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        String str = null;
                        Object next = it2.next();
                        Ticket2 ticket = (Ticket2) next;
                        String journee = ticket.journee;
                        String destination = ticket.date;
                        LocalDate today = LocalDate.now();
                        Intrinsics.checkNotNullParameter(journee, "journeeOuverte");
                        Intrinsics.checkNotNullParameter(today, "aujourdHui");
                        // A ticket is misfiled when its own date is set, differs from the day it
                        // is filed under, is a valid date, and lies between two days ahead and 400
                        // days back. For example, a date 3 days ago gives daysAgo 3 and qualifies,
                        // while one 3 days ahead gives -3 and is left alone.
                        if (destination != null && !destination.equals(journee) && DateFormats.isValidDate(destination)) {
                            long daysAgo = ChronoUnit.DAYS.between(LocalDate.parse(destination), today);
                            if (-2 <= daysAgo && daysAgo < 401) {
                                str = destination;
                            }
                        }
                        if (str != null) {
                            misfiled.add(next);
                        }
                    }
                    // Only ids are kept, and each move below looks its ticket up in the ledger
                    // again.
                    ArrayList movedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(misfiled, 10));
                    Iterator it3 = misfiled.iterator();
                    while (it3.hasNext()) {
                        movedIds.add(Long.valueOf(((Ticket2) it3.next()).id));
                    }
                    if (!movedIds.isEmpty()) {
                        Iterator it4 = movedIds.iterator();
                        while (it4.hasNext()) {
                            long ticketId = ((Number) it4.next()).longValue();
                            LocalDateTime now = LocalDateTime.now();
                            Intrinsics.checkNotNullParameter(now, "maintenant");
                            Ticket2 found = ledger.findTicket(ticketId);
                            if (found != null) {
                                String currentDate = found.date;
                                if (currentDate != null) {
                                    Ticket2 refound = ledger.findTicket(ticketId);
                                    if (refound != null) {
                                        // The date is checked again on the re-found ticket, and an
                                        // invalid date or one equal to its current day cancels the
                                        // move.
                                        if (!DateFormats.isValidDate(currentDate) || currentDate.equals(refound.journee)) {
                                            currentDate = null;
                                        }
                                        if (currentDate != null) {
                                            // Day caches are collected before the ticket leaves
                                            // its old day and are passed to buildReport after the
                                            // move.
                                            HashMap map = ledger.collectDayCaches();
                                            Object previousDay = treeMap.get(refound.journee);
                                            // The ticket's current day must exist in the map,
                                            // otherwise checkNotNull throws.
                                            Intrinsics.checkNotNull(previousDay);
                                            Prescription prescriptionC = (Prescription) previousDay;
                                            ArrayList dayItems = prescriptionC.items;
                                            dayItems.remove(refound);
                                            // An old day left empty is removed only when it is not
                                            // recorded, so recorded days survive with no tickets.
                                            if (dayItems.isEmpty() && !prescriptionC.isRecorded()) {
                                                treeMap.remove(prescriptionC.date);
                                            }
                                            // The destination day is created on demand when the
                                            // map has no entry for that date yet.
                                            Object nextDay = treeMap.get(currentDate);
                                            if (nextDay == null) {
                                                nextDay = new Prescription(currentDate);
                                                treeMap.put(currentDate, nextDay);
                                            }
                                            Prescription prescriptionC2 = (Prescription) nextDay;
                                            refound.journee = currentDate;
                                            // Moving into a day that is not recorded resets the
                                            // ticket to EN_COURS and clears retrouveLe. In a
                                            // recorded day the ticket keeps its control state.
                                            if (!prescriptionC2.isRecorded()) {
                                                refound.etat = ControleProgress.EN_COURS;
                                                refound.retrouveLe = null;
                                            }
                                            prescriptionC2.items.add(refound);
                                            // dirty marks the ledger as changed, and the report
                                            // call receives this single move as an id-to-day map.
                                            ledger.dirty = true;
                                            Map map2 = Collections.singletonMap(Long.valueOf(ticketId), currentDate);
                                            Intrinsics.checkNotNullExpressionValue(map2, "singletonMap(...)");
                                            Ledger.buildReport(ledger, map, now, Collections.emptySet(), map2);
                                            Ledger.nonEmptyOtherDate(currentDate, refound.date);
                                            ledger.updateTicket(refound);
                                        }
                                    }
                                }
                            }
                        }
                        // Saving happens once, after all moves, whenever at least one ticket was a
                        // candidate, even if every candidate was then skipped above.
                        Prefs.saveLedger((Prefs) src, ledger);
                    }
                    // The ledger becomes the current source and loading ends before the listeners
                    // run, so they see the finished state.
                    PharmacieStore.currentSource = ledger;
                    PharmacieStore.loading = false;
                    TicketValueMapper done = new TicketValueMapper(6);
                    // Every non-blank photo name across all days goes into a set, which merges
                    // photos shared by several tickets, and the set is handed to PhotoSweep on the
                    // Prefs executor.
                    HashSet hashSet = new HashSet();
                    Iterator it5 = treeMap.values().iterator();
                    while (it5.hasNext()) {
                        ArrayList items = ((Prescription) it5.next()).items;
                        int size = items.size();
                        int index = 0;
                        while (index < size) {
                            Object item = items.get(index);
                            index++;
                            Ticket2 ticket2 = (Ticket2) item;
                            if (!StringsKt.isBlank(ticket2.photo)) {
                                hashSet.add(ticket2.photo);
                            }
                        }
                    }
                    ((Prefs) src).executor.execute(new PhotoSweep((Prefs) src, hashSet, done));
                    // The listeners are copied and the shared list cleared before any of them
                    // runs. A listener that registers again while being called therefore waits for
                    // the next load and does not alter the list being iterated.
                    ArrayList arrayList4 = PharmacieStore.pendingListeners;
                    Iterable iterableR = CollectionsKt.toList(arrayList4);
                    arrayList4.clear();
                    Iterator it6 = iterableR.iterator();
                    while (it6.hasNext()) {
                        listener = (Function1) it6.next();
                        listener.invoke(ledger);
                    }
                }
                return unit;
            default:
                // In the kind 1 path the content gets 16 dp side padding and mode dp top and
                // bottom padding on the papier background; with mode 8, for example, there are 8
                // dp above and below.
                Context context = (Context) input;
                Intrinsics.checkNotNullParameter(context, "c");
                View viewB = (View) ((Function1) src).invoke(context);
                Intrinsics.checkNotNullParameter(viewB, "contenu");
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setBackgroundColor(context.getColor(R.color.papier));
                frameLayout.setPadding(ViewBuildersKt.dpToPx(context, 16), ViewBuildersKt.dpToPx(context, modeValue), ViewBuildersKt.dpToPx(context, 16), ViewBuildersKt.dpToPx(context, modeValue));
                frameLayout.addView(viewB, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                // RecyclerView.LayoutParams let the wrapper go straight into a RecyclerView as a
                // full-width item with 12 dp side margins.
                ViewGroup.MarginLayoutParams marginLayoutParams = new androidx.recyclerview.widget.RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                marginLayoutParams.setMargins(ViewBuildersKt.dpToPx(context, 12), 0, ViewBuildersKt.dpToPx(context, 12), 0);
                frameLayout.setLayoutParams(marginLayoutParams);
                return frameLayout;
        }
    }

}
