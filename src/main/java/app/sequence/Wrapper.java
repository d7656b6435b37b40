/*
 * Holds one target object plus a type code, and serves many interfaces by casting target to
 * whatever class each method needs. Its largest part merges repeated ticket reads: buildResult
 * keeps a rolling history of the newest five reads and requires the amount to repeat. It then
 * votes each text field with pickMostFrequent and locates the amount's box among the text strips.
 * Other methods forward camera image calls to an o_2, report profile install results, apply window
 * insets to a CoordinatorLayout and slide a view out for SwipeDismissBehavior. The constructor
 * chosen fixes the target's class, and a method called on a wrapper holding a different kind of
 * target throws ClassCastException.
 */
package app.sequence;

import android.media.Image;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.View;

import androidx.activity.o_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.behavior.SwipeDismissBehavior;

import common.Logger;
import app.ui.ListUtils;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.concurrent.Executor;

import k0.i_2;

import l1.m1_2;
import l1.m_2;

import m1.q_2;



import v5.d_2;

import app.ui2.ItemSelector;
import app.ui2.OrphelinsSummary;
import app.ui2.PharmacyPayload;
import app.ui2.ReadQuality;
import app.ui2.PharmacyItem;
import app.ui2.TextBox;
import app.ui2.TicketCounts;
import app.ui2.TicketRecord;
import app.ui2.TicketTextUtils;
import app.ui2.TicketValueMapper;

import w.e1_2;
import w.j0_2;
import w.r0_2;

import y.b1_2;
import y.f1_2;
import y.h0_2;
import y.j1_2;
import y.s0_2;
import y.t0_2;
import y.w1_2;
import kotlin.Pair;

public class Wrapper implements GeneratorSequence, j1_2, b0.c_2, t0_2, q_2, b1_2, m_2, z1.d_2 {
    /**
     * Fixed at construction. Only c and s branch on it; the other methods ignore it and depend
     * only on what target holds.
     */
    public final int type;
    /**
     * Sole state. Most methods cast it to the one class they need (List, ArrayDeque, Image.Plane,
     * CoordinatorLayout, SwipeDismissBehavior, ProfileInstallReceiver, o_2 and others), so the
     * caller must pair each wrapper with the methods that match its target.
     */
    public Object target;

    public Wrapper(List ticket) {
        this.type = 12;
        // Copies the given list, so later changes to the caller's list are not seen through
        // target.
        this.target = new ArrayList(ticket);
    }

    public Wrapper(d_2 predicate) {
        this.type = 0;
        this.target = predicate;
    }

    /**
     * Only type 8 creates a target here (an empty ArrayDeque, which buildResult uses as its history).
     * Every other type leaves target null.
     */
    public Wrapper(int type) {
        this.type = type;
        switch (type) {
            case 8:
                this.target = new ArrayDeque();
                return;
            default:
                return;
        }
    }

    public Wrapper(List items, OrphelinsSummary summary) {
        this.type = 7;
        // Stores the list itself, not a copy, so later changes by the caller show through target.
        this.target = items;
    }

    /**
     * Returns null for a null image. Otherwise it wraps the image in an e1_2 together with a Size
     * of its width and height and metadata built from image.b().b(). B and o pass their results
     * through here, so a null from the target stays null.
     */
    public static e1_2 wrapImage(r0_2 image) {
        if (image == null) {
            return null;
        } else {
            w1_2 info = w1_2.b;
            return new e1_2(
                    image, new Size(image.getWidth(), image.getHeight()), new c0.c_2(new i_2(null, info, image.b().b()))
            );
        }
    }

    /**
     * Joins the simple class names of the items in target with " | ". For example, two items of
     * classes A and B give "A | B". The target must be a List of f1_2, or the cast fails.
     */
    public static String describe(Wrapper wrapper) {
        List<String> names = new ArrayList();
        for (Object cs : (List) wrapper.target) {
            names.add(((f1_2) cs).getClass().getSimpleName());
        }
        return String.join(" | ", names);
    }

    /**
     * Votes on one text field across reads. selectValue picks the field from each PharmacyItem,
     * and isComplete tells whether that read counts as scanned. Null and empty values are skipped.
     * Each distinct value gets a TicketCounts holding its total, its scanned count and, in
     * missing, the index of its last read. With no values at all the result is (null, ABSENTE).
     */
    public static Pair pickMostFrequent(ArrayList records, Function1 selectValue, Function1 isComplete) {
        // LinkedHashMap keeps values in first-seen order, so when the comparator ranks two entries
        // equal, the value seen first wins.
        Map<String, TicketCounts> counts = new LinkedHashMap<>();
        int occurence = 0;
        for (Object r : records) {
            // position counts every read, skipped ones included, so it is the read's index in
            // records. If the int wraps past Integer.MAX_VALUE it turns negative, and that raises
            // ArithmeticException.
            int position = occurence;
            occurence += 1;
            if (position < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            PharmacyItem record = (PharmacyItem) r;
            String value = (String) selectValue.invoke(record);
            if (value != null && value.length() > 0) {
                TicketCounts count = counts.computeIfAbsent(value, k -> {
                    TicketCounts created = new TicketCounts();
                    created.total = 0;
                    created.scanned = 0;
                    created.missing = 0;
                    return created;
                });
                count.total += 1;
                if (((Boolean) isComplete.invoke(record))) {
                    count.scanned += 1;
                }
                // Overwritten on each match, so after the loop it holds the index of the last read
                // with this value. For reads A, B, A it ends as 2 for A.
                count.missing = position;
            }
        }
        // Orders entries by the keys from TicketValueMapper 24, 25 and 26 in turn. A later key
        // only breaks ties left by the earlier ones.
        Comparator comparator = ComparisonsKt.compareBy(
                new TicketValueMapper(24),
                new TicketValueMapper(25),
                new TicketValueMapper(26)
        );
        // keeps the first of several equally ranked entries
        Map.Entry<String, TicketCounts> bestEntry = null;
        for (Map.Entry<String, TicketCounts> candidate : counts.entrySet()) {
            if (bestEntry == null || comparator.compare(bestEntry, candidate) < 0) {
                bestEntry = candidate;
            }
        }
        if (bestEntry == null) {
            return new Pair(null, ReadQuality.ABSENTE);
        }
        TicketCounts bestCount = bestEntry.getValue();
        boolean tie = false;
        // A tie means some other value has the same total as the winner, whatever its other
        // counts. The comparator may still have chosen between them through its later keys, but
        // the quality drops anyway.
        for (Map.Entry<String, TicketCounts> entry : counts.entrySet()) {
            if (entry != bestEntry) {
                TicketCounts winner = entry.getValue();
                if (winner.total == bestCount.total) {
                    tie = true;
                    break;
                }
            }
        }
        ReadQuality quality = ReadQuality.FAIBLE;
        // BONNE needs at least two reads of the value, at least one of them complete, and no rival
        // with as many reads. With A at total 2 and B at total 2, the result is FAIBLE whichever
        // of them wins.
        if (bestCount.total >= 2 && bestCount.scanned >= 1 && !tie) {
            quality = ReadQuality.BONNE;
        }
        return new Pair(bestEntry.getKey(), quality);
    }

    /**
     * Generic constructor. The caller must pair the type code with a target of the class that
     * later casts expect, for example type 4 with an r0_2 or type 5 with a j0_2 for s.
     */
    public Wrapper(int type, Object orphelinsSummary) {
        this.type = type;
        this.target = orphelinsSummary;
    }

    @Override
    public int A() {
        // This method and the other o_2 methods (B, u, l, getSurface, close, o, p, getHeight,
        // getWidth) forward straight to the target, which must be an o_2.
        return ((o_2) this.target).A();
    }

    @Override
    public r0_2 B() {
        // The image from the target is rewrapped by wrapImage, so callers get an e1_2, or null
        // when the target returns null.
        return wrapImage(((o_2) this.target).B());
    }

    @Override
    public void C(Object object) {
        ((k1.a_2) this.target).accept(object);
    }

    @Override
    public m1_2 D(View view, m1_2 windowInsets) {
        l1.i1_2 insetsCompat = windowInsets.a;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        // Work is done only when the insets differ from the last ones stored. Receiving the same
        // insets again just returns them.
        if (!Objects.equals(coordinatorLayout.lastInsets, windowInsets)) {
            coordinatorLayout.lastInsets = windowInsets;
            // The status bar background is drawn only when windowInsets.d() is positive.
            boolean drawStatusBarBackground = windowInsets.d() > 0;
            coordinatorLayout.drawStatusBarBackground = drawStatusBarBackground;
            // setWillNotDraw(true) lets the layout skip onDraw, so it is set only when there is
            // neither a status bar background nor a background drawable to paint.
            coordinatorLayout.setWillNotDraw(!drawStatusBarBackground && coordinatorLayout.getBackground() == null);
            if (!insetsCompat.m()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (child.getFitsSystemWindows()
                            && ((y0.d_2) child.getLayoutParams()).a != null
                            && insetsCompat.m()) {
                        break;
                    }
                }
            }
            // Requests a new layout pass whenever the stored insets change.
            coordinatorLayout.requestLayout();
        }
        // The insets are returned as given, unchanged.
        return windowInsets;
    }

    /**
     * Matches subclasses too, through isAssignableFrom, and stops at the first hit. An empty list
     * gives false.
     */
    public boolean hasInstanceOf(Class cls) {
        Iterator<f1_2> iterator = ((List<f1_2>) this.target).iterator();
        boolean found = false;
        while (iterator.hasNext()) {
            if (cls.isAssignableFrom(iterator.next().getClass())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Unlike hasInstanceOf, this needs the exact runtime class, so an instance of a subclass of
     * cls is not found. Returns the first match, or null.
     */
    public f1_2 findByClass(Class cls) {
        Iterator<f1_2> iterator = ((List<f1_2>) this.target).iterator();
        f1_2 out = null;
        while (iterator.hasNext()) {
            f1_2 candidate = iterator.next();
            if (candidate.getClass() == cls) {
                out = candidate;
                break;
            }
        }
        return out;
    }

    /**
     * getBuffer, getPixelStride and getRowStride read the target as an Image.Plane and forward to
     * it.
     */
    public ByteBuffer getBuffer() {
        return ((Image.Plane) this.target).getBuffer();
    }

    public int getPixelStride() {
        return ((Image.Plane) this.target).getPixelStride();
    }

    public int getRowStride() {
        return ((Image.Plane) this.target).getRowStride();
    }

    public TicketRecord buildResult(PharmacyItem record, ArrayList strips) throws IOException {
        // The target must be the ArrayDeque made by the type 8 constructor. It lives across calls,
        // so each call sees the reads added before it.
        ArrayDeque history = (ArrayDeque) this.target;
        // The read is added before any check, so it stays in the history even when this call
        // returns null, and later calls can vote with it.
        history.addLast(new PharmacyPayload(record, strips));
        // Only the newest five reads are kept.
        while (history.size() > 5) {
            history.removeFirst();
        }
        Long amount = record.amount;
        Long plausibleAmount = null;
        // Only amounts from 1 to 9,999,999 take part. Zero, negative, null and larger amounts end
        // with a null result.
        if (amount != null && amount.longValue() > 0 && amount.longValue() < 10000000) {
            plausibleAmount = amount;
        }
        if (plausibleAmount != null) {
            // Only reads whose amount equals this id exactly count as agreeing.
            long id = plausibleAmount;
            int size = history.size();
            // The amount must appear in at least two of the three newest reads, the new one
            // included. While the history holds three reads or fewer, the whole history is used.
            int consecutiveCount = 3;
            List lastReads;
            if (consecutiveCount >= size) {
                lastReads = CollectionsKt.toList(history);
            } else {
                // only the most recent entries
                ArrayList lastEntries = new ArrayList(consecutiveCount);
                // Both branches copy the last consecutiveCount entries in history order: the first
                // by index, the second with a list iterator that starts at that position.
                if ((Object) history instanceof RandomAccess) {
                    for (int i = size - consecutiveCount; i < size; i++) {
                        lastEntries.add(history.get(i));
                    }
                } else {
                    Iterator iterator = history.listIterator(size - consecutiveCount);
                    while (iterator.hasNext()) {
                        lastEntries.add(iterator.next());
                    }
                }
                lastReads = lastEntries;
            }
            // complet is reused below as the result of the flags test.
            boolean complet = lastReads.isEmpty();
            int count = 0;
            if (!complet) {
                for (Object obj : lastReads) {
                    Long readAmount = ((PharmacyPayload) obj).item.amount;
                    // The count grows only for a matching amount. The check turns an int wrap to a
                    // negative value into ArithmeticException.
                    if (readAmount != null && readAmount.longValue() == id && ++count < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            // The group also takes reads with no amount, so their other fields can add votes.
            if (count >= 2) {
                // Suppose the history amounts are 500, null, 500, 700, 500, with the last 500 new.
                // The newest three hold 500 twice, so the group takes the four entries that have
                // 500 or no amount and leaves out 700.
                List<PharmacyPayload> group = new ArrayList();
                for (Object obj : history) {
                    PharmacyPayload entry = (PharmacyPayload) obj;
                    Long readAmount = entry.item.amount;
                    if ((readAmount != null && readAmount.longValue() == id) || entry.item.amount == null) {
                        group.add(entry);
                    }
                }
                // reads holds the group's items in history order, oldest first.
                // collectionSizeOrDefault only sets the list's starting capacity.
                ArrayList<PharmacyItem> reads = new ArrayList(CollectionsKt.collectionSizeOrDefault(group, 10));
                for (Object obj : group) {
                    PharmacyPayload entry = (PharmacyPayload) obj;
                    reads.add(entry.item);
                }
                // Holds only the reads whose amount equals id. The reads with a null amount are
                // left out here but still vote on the text fields.
                ArrayList<PharmacyItem> pairedCandidates = new ArrayList();
                for (Object obj : reads) {
                    PharmacyItem read = (PharmacyItem) obj;
                    Long readAmount = read.amount;
                    if (readAmount != null && readAmount.longValue() == id) {
                        pairedCandidates.add(read);
                    }
                }
                ReadQuality amountQuality = ReadQuality.FAIBLE;
                // The two matches counted above are always in this list, so the size test holds
                // here. BONNE further needs one of them with bit 0 of flags clear.
                if (pairedCandidates.size() >= 2 && !pairedCandidates.isEmpty()) {
                    complet = false;
                    for (Object paired : pairedCandidates) {
                        int unreadableMask = ((PharmacyItem) paired).flags;
                        // A read qualifies when bit 0 of flags is 0. Flags 2 qualifies; flags 3
                        // does not.
                        boolean clear = (1 & unreadableMask) == 0;
                        if (clear) {
                            complet = true;
                            break;
                        }
                    }
                    if (complet) {
                        amountQuality = ReadQuality.BONNE;
                    }
                }
                // Each text field is voted on separately across all reads, so one record can take
                // its stan from one read and its carte from another.
                Pair stanVote = pickMostFrequent(reads, new TicketValueMapper(21), new TicketValueMapper(29));
                String stan = (String) stanVote.getFirst();
                ReadQuality stanQuality = (ReadQuality) stanVote.getSecond();
                Pair carteVote = pickMostFrequent(reads, new ItemSelector(0), new ItemSelector(1));
                String carte = (String) carteVote.getFirst();
                ReadQuality carteQuality = (ReadQuality) carteVote.getSecond();
                // The date is voted on first among the reads whose date lies in range.
                ArrayList<PharmacyItem> withDate = new ArrayList();
                for (Object obj : reads) {
                    PharmacyItem read = (PharmacyItem) obj;
                    if (read.dateInRange) {
                        withDate.add(read);
                    }
                }
                Pair dateVote = pickMostFrequent(withDate, new ItemSelector(2), new ItemSelector(3));
                String date = (String) dateVote.getFirst();
                ReadQuality dateQuality = (ReadQuality) dateVote.getSecond();
                // The fallback selectors run over all reads. A date found this way is never
                // better than FAIBLE.
                if (date == null) {
                    Pair dateVoteOverAll = pickMostFrequent(reads, new ItemSelector(4), new ItemSelector(5));
                    date = (String) dateVoteOverAll.getFirst();
                    dateQuality = date == null ? ReadQuality.ABSENTE : ReadQuality.FAIBLE;
                }
                // heure and auth are voted on over all reads like stan and carte, but only their
                // values go into the record.
                Pair heureVote = pickMostFrequent(reads, new TicketValueMapper(22), new TicketValueMapper(23));
                String heure = (String) heureVote.getFirst();
                Pair authVote = pickMostFrequent(reads, new TicketValueMapper(27), new TicketValueMapper(28));
                String auth = (String) authVote.getFirst();
                // box stays null when strips is empty or no strip fits the amount.
                TextBox box = null;
                if (!strips.isEmpty()) {
                    // ListUtils.readingAngle is read as degrees. (zy, zx) is the unit vector of the reading
                    // direction at that angle.
                    double reference = Math.toRadians(ListUtils.readingAngle(strips));
                    float zy = (float) Math.cos(reference);
                    float zx = (float) Math.sin(reference);
                    boolean boxFound = false;
                    for (Object item : strips) {
                        TextBox zone = (TextBox) item;
                        // Only strips with a match of amountLabelPattern start this search. They
                        // are tried in strips order until a box is found.
                        MatchResult amountMatch = TicketTextUtils.amountLabelPattern.find(zone.texte, 0);
                        if (amountMatch == null) continue;
                        // getLast() is the index of the match's last character, so the substring
                        // starts right after the matched label.
                        String endOfText = zone.texte.substring(amountMatch.getRange().getLast() + 1);
                        // The amount is taken from the text after the match when it fits the
                        // amount read, so the box covers this strip alone.
                        if (TicketTextUtils.matchesAmount(endOfText, plausibleAmount)) {
                            box = TicketTextUtils.boundingBox(CollectionsKt.listOf(zone));
                            boxFound = true;
                            break;
                        }
                        // nearest amount further along the reading direction on the same line
                        float bestScore = Float.MAX_VALUE;
                        TextBox nearest = null;
                        for (Object otherItem : strips) {
                            TextBox otherZone = (TextBox) otherItem;
                            if (otherZone == zone) continue;
                            float otherAlong = TicketTextUtils.dotProduct(zy, zx, otherZone);
                            float zoneAlong = TicketTextUtils.dotProduct(zy, zx, zone);
                            // Only strips lying further along the reading direction than the
                            // labelled strip can hold its amount.
                            if (otherAlong <= zoneAlong) continue;
                            float otherAcross = -zx * otherZone.centerX() + zy * otherZone.centerY();
                            float zoneAcross = -zx * zone.centerX() + zy * zone.centerY();
                            float across = Math.abs(otherAcross - zoneAcross);
                            // across is the distance across the reading direction. Strips more than
                            // 0.7 of the taller height apart count as another line.
                            if (across > 0.7f * Math.max(zone.hauteur, otherZone.hauteur)) continue;
                            // For example, with heights 10 and 12 the limit is 0.7 * 12 = 8.4, so
                            // strips up to 8.4 apart across the reading direction still share the
                            // line.
                            if (TicketTextUtils.matchesAmount(otherZone.texte, plausibleAmount)) {
                                // Offset across the line weighs 400 times more than distance along
                                // it. For example, across 2 and a gap of 100 give 4*2 + 100*0.01 = 9.
                                float score = 4.0F * across + (otherAlong - zoneAlong) * 0.01F;
                                // The lowest score wins. A later strip with an equal score does
                                // not replace the earlier one.
                                if (score < bestScore) {
                                    nearest = otherZone;
                                    bestScore = score;
                                }
                            }
                        }
                        // When a partner is found, the box spans both the label strip and the
                        // amount strip. Otherwise the next labelled strip is tried.
                        if (nearest != null) {
                            box = TicketTextUtils.boundingBox(CollectionsKt.listOf(new TextBox[]{zone, nearest}));
                            boxFound = true;
                            break;
                        }
                    }
                    // If no labelled amount was found, any strip that fits the amount is used. A
                    // strip matching currencySuffixPattern wins over the rest.
                    if (!boxFound) {
                        ArrayList amountZones = new ArrayList();
                        for (Object item : strips) {
                            TextBox zone = (TextBox) item;
                            if (TicketTextUtils.matchesAmount(zone.texte, plausibleAmount)) {
                                amountZones.add(zone);
                            }
                        }
                        TextBox preferred = null;
                        for (Object item : amountZones) {
                            TextBox zone = (TextBox) item;
                            if (TicketTextUtils.currencySuffixPattern.containsMatchIn(zone.texte)) {
                                preferred = zone;
                                break;
                            }
                        }
                        if (preferred == null) {
                            // With no currency suffix, the first fitting strip in strips order is
                            // used.
                            preferred = (TextBox) CollectionsKt.firstOrNull(amountZones);
                        }
                        if (preferred != null) {
                            box = TicketTextUtils.boundingBox(CollectionsKt.listOf(preferred));
                        }
                    }
                }
                // dateQuality is ABSENTE only when both date votes found nothing. The amount id is
                // the plausible amount checked above.
                return new TicketRecord(id, stan, carte, date, heure, auth, amountQuality, stanQuality, carteQuality, dateQuality, box);
            }
        }
        // Reached for an implausible amount, or when fewer than two of the newest three reads
        // agree on it.
        return null;
    }

    @Override
    public void u() {
        ((o_2) this.target).u();
    }

    @Override
    public void x() {
        // Only writes a debug log entry; no state changes.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void y(int code, Object obj) {
        // Codes without a case keep the initial msg and are still logged and passed on to the
        // receiver.
        String msg = "";
        switch (code) {
            case 1:
                msg = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                msg = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                msg = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                msg = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                msg = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                msg = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                msg = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                msg = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                msg = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                msg = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }

        // Codes 6, 7 and 8 are logged as errors with obj as the throwable, so for them obj must be
        // a Throwable or null. Every other code gets a debug message and obj is ignored. After
        // logging, each code is set as the receiver's result code.
        switch (code) {
            case 6:
            case 7:
            case 8:
                Log.e("ProfileInstaller", msg, (Throwable) obj);
                break;
            default:
                Log.d("ProfileInstaller", msg);
                break;
        }

        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public Iterator iterator() {
        // Each call returns a new SequenceIterator built over this wrapper.
        return new SequenceIterator(this);
    }

    @Override
    public void l(s0_2 image, Executor executor) {
        ((o_2) this.target).l(new androidx.camera.lifecycle.c_2(this, 14, image), executor);
    }

    @Override
    public h0_2 q() {
        // Returns the target itself, cast to h0_2.
        return (h0_2) this.target;
    }

    @Override
    public Surface getSurface() {
        return ((o_2) this.target).getSurface();
    }

    @Override
    public void close() {
        ((o_2) this.target).close();
    }

    @Override
    public r0_2 o() {
        return wrapImage(((o_2) this.target).o());
    }

    @Override
    public int p() {
        return ((o_2) this.target).p();
    }

    @Override
    public int getHeight() {
        return ((o_2) this.target).getHeight();
    }

    @Override
    public int getWidth() {
        return ((o_2) this.target).getWidth();
    }

    @Override
    public void onError(Throwable thr) {
        // The error is only logged, not rethrown.
        Logger.e("ObserverToConsumerAdapter", "Unexpected error in Observable", thr);
    }

    @Override
    public void c(Object object) {
        // Types 4 and 5 ignore the value. Any other type needs object to be null or a Void, or the
        // cast throws ClassCastException; it then runs the target as a g0.g_2.
        switch (this.type) {
            case 4:
            case 5:
                return;
            default:
                Void unused = (Void) object;
                ((g0.g_2) this.target).run();
                return;
        }
    }

    private void onEmptyError(Throwable thr) {
    }

    /**
     * Erasure makes the cast to T unchecked, so any throwable, even a checked one, is thrown as it
     * is without a throws clause. The RuntimeException return type only lets callers write throw
     * rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thr) throws T {
        throw (T) thr;
    }

    @Override
    public void s(Throwable thr) {
        try {
            // Type 4 closes an r0_2 target and type 5 a j0_2 target. Other types do nothing. The
            // thr argument itself is not used.
            switch (this.type) {
                case 4:
                    ((r0_2) this.target).close();
                    return;
                case 5:
                    ((j0_2) this.target).close();
                    return;
            }
        } catch (Throwable th) {
            // Anything thrown by close propagates unchanged through rethrow.
            throw rethrow(th);
        }
    }

    /**
     * Returns false without moving the view when canSwipeDismissView(view) rejects it. Otherwise it moves the view
     * out by its full width and makes it fully transparent.
     */
    @Override
    public boolean n(View view) {
        SwipeDismissBehavior swipe = (SwipeDismissBehavior) this.target;
        if (!swipe.canSwipeDismissView(view)) {
            return false;
        }
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int swipeDirection = swipe.swipeDirection;
        // The view leaves to the left when swipeDirection is 0 in a right-to-left layout, or 1 in
        // a left-to-right one. It leaves to the right in every other case, including any other
        // swipeDirection value.
        if ((swipeDirection == 0 && isRtl) || (swipeDirection == 1 && !isRtl)) {
            view.offsetLeftAndRight(-view.getWidth());
        } else {
            view.offsetLeftAndRight(view.getWidth());
        }
        view.setAlpha(0.0f);
        return true;
    }

}
