/*
 * Reads receipt data from a photo or a PDF. recognizeImage runs text recognition on an image,
 * rebuilds visual rows from the positioned lines, and scans those rows for an amount, date, time,
 * masked card digits and two per-kind values, which it packs into a PharmacyItem with a bitmask of
 * uncertain fields. groupLinesIntoRows is a simpler row builder, used both for the raw rows
 * returned by recognizeImage and for OCR'd PDF pages. extractPdfText first tries the PDF's
 * embedded text and, if that fails or holds too little, renders each page and OCRs it through the
 * same shared recognizer.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognizer;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;

import com.google.android.gms.tasks.Tasks;

import app.ocr.OcrResult;
import app.ui.ListUtils;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Static-only holder; both OCR paths share the single lazily built recognizer below.
 */
public abstract class TextExtractor {
    /**
     * Built on the first getValue call through ServiceProvider(2), then reused by recognizeImage
     * and the PDF fallback.
     */
    public static final Lazy recognizer = LazyKt.lazy(new ServiceProvider(2));

    /**
     * Runs the whole pipeline in one pass: positioned boxes, reading-order rows, amount search
     * with three fallbacks, date choice, card digits, then per-kind values from the rows after the
     * amount or card row. Blocks on Tasks.await, so it must be called off the main thread;
     * recognition failures surface as ExecutionException.
     */
    public static OcrResult recognizeImage(InputImage image) throws IOException, InterruptedException, ExecutionException {
        // Tasks.await blocks until the recognizer task finishes and returns its Text result.
        Text text = (Text) Tasks.await(((TextRecognizer) recognizer.getValue()).process(image));
        Intrinsics.checkNotNull(text);
        Iterable textBlocks = text.getTextBlocks();
        Intrinsics.checkNotNullExpressionValue(textBlocks, "getTextBlocks(...)");
        ArrayList textLines = new ArrayList();
        // Flattens block → line so every recognized line is handled the same way whatever block it
        // came from.
        for (Text.TextBlock block : (Iterable<Text.TextBlock>) textBlocks) {
            List<Text.Line> blockLines = block.getLines();
            Intrinsics.checkNotNullExpressionValue(blockLines, "getLines(...)");
            textLines.addAll(blockLines);
        }
        ArrayList positionedItems = new ArrayList();
        Iterator lineIt = textLines.iterator();
        while (lineIt.hasNext()) {
            Text.Line line = (Text.Line) lineIt.next();
            // Four corners give a rotated box; anything else falls back to the axis-aligned
            // bounding box with rotation 0, and a line with neither is dropped.
            Point[] corners = line.getCornerPoints();
            TextBox textBox = null;
            if (corners == null || corners.length != 4) {
                Rect box = line.getBoundingBox();
                if (box != null) {
                    String texte = line.getText();
                    Intrinsics.checkNotNullExpressionValue(texte, "getText(...)");
                    textBox = new TextBox(texte, box.left, box.top, box.width(), box.height(), 0.0f);
                }
            } else {
                // Width is the top edge (corner 0 to 1), height the left edge (corner 0 to 3).
                // Example: corners (0,0),(100,0),(100,20),(0,20) give width 100, height 20, center
                // (50,10), rotation 0.
                float width = (float) Math.hypot(corners[1].x - corners[0].x, corners[1].y - corners[0].y);
                float height = (float) Math.hypot(corners[3].x - corners[0].x, corners[3].y - corners[0].y);
                float centerX = (corners[0].x + corners[1].x + corners[2].x + corners[3].x) / 4.0f;
                float centerY = (corners[0].y + corners[1].y + corners[2].y + corners[3].y) / 4.0f;
                // Angle of the top edge in degrees; 0 for level text, positive when the edge
                // slopes down to the right in image coordinates.
                float rotation = (float) Math.toDegrees(Math.atan2(corners[1].y - corners[0].y, corners[1].x - corners[0].x));
                String texte2 = line.getText();
                Intrinsics.checkNotNullExpressionValue(texte2, "getText(...)");
                // The stored left/top are the center minus half the unrotated size, so the box
                // keeps its true size and the angle is kept apart; for the example above left 0,
                // top 0.
                textBox = new TextBox(texte2, centerX - (width / 2.0f), centerY - (height / 2.0f), width, height, rotation);
            }
            if (textBox != null) {
                positionedItems.add(textBox);
            }
        }
        // These rows are returned unchanged in OcrResult; only the local lines list may be
        // replaced by the reading-frame rows below.
        ArrayList ocrRows = groupLinesIntoRows(text);
        ArrayList lines = ocrRows;
        LocalDate aujourdHui = LocalDate.now();
        Regex cardPattern = ReceiptFields.ocrMaskedCardPattern;
        Regex currencyPattern = ReceiptFields.currencyPattern;
        Intrinsics.checkNotNullParameter(aujourdHui, "aujourdHui");
        // With at least one positioned box, field search runs on rows built from the reading frame
        // instead of the plain bounding-box rows.
        if (!positionedItems.isEmpty()) {
            ArrayList textItems = new ArrayList();
            Iterator itemIt = positionedItems.iterator();
            while (itemIt.hasNext()) {
                Object o = itemIt.next();
                if (!StringsKt.isBlank(((TextBox) o).texte)) {
                    textItems.add(o);
                }
            }
            // Blank boxes are dropped first; toReadingFrame gives each kept box an offsetY used
            // for grouping, and the sort order comes from KeySelector(10).
            List sorted = CollectionsKt.sortedWith(ListUtils.toReadingFrame(textItems), ComparisonsKt.compareBy(new KeySelector(10)));
            // an item joins the last row when its offset is close to the row's average offset
            ArrayList groups = new ArrayList();
            for (PositionedItem itemS : (List<PositionedItem>) sorted) {
                // Only the most recent group is tested, so the sorted order decides which items
                // can share a row.
                List targetGroup = (List) (groups.isEmpty() ? null : groups.get(groups.size() - 1));
                if (targetGroup != null) {
                    float y = itemS.offsetY;
                    ArrayList offsets = new ArrayList(CollectionsKt.collectionSizeOrDefault(targetGroup, 10));
                    Iterator groupIt = targetGroup.iterator();
                    while (groupIt.hasNext()) {
                        offsets.add(Float.valueOf(((PositionedItem) groupIt.next()).offsetY));
                    }
                    int count = 0;
                    double sum = 0.0d;
                    for (int index = 0; index < offsets.size(); index++) {
                        sum += ((Number) offsets.get(index)).floatValue();
                        if (++count < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    // Threshold is 0.6 × the item's height, floored at 0.6 for heights under 1.
                    // Example: group offsets 100 and 104 average 102; an item at 110 with height
                    // 20 differs by 8 < 12 and joins, one at 115 differs by 13 and opens a new
                    // row.
                    if (Math.abs(y - ((float) (count == 0 ? Double.NaN : sum / ((double) count)))) < Math.max(itemS.item.hauteur, 1.0f) * 0.6f) {
                        targetGroup.add(itemS);
                        continue;
                    }
                }
                groups.add(CollectionsKt.mutableListOf(itemS));
            }
            ArrayList rows = new ArrayList(CollectionsKt.collectionSizeOrDefault(groups, 10));
            Iterator groupIt = groups.iterator();
            while (groupIt.hasNext()) {
                List items = (List) groupIt.next();
                // Each row is ordered by KeySelector(11) and its cells are rendered by
                // TicketValueMapper(8), joined with " | "; later code splits on '|' to get cells
                // back.
                rows.add(CollectionsKt.joinToString(CollectionsKt.sortedWith(items, ComparisonsKt.compareBy(new KeySelector(11))), " | ", "", "", -1, "...", new TicketValueMapper(8)));
            }
            lines = rows;
        }
        // Single-string copy of all rows, used by the date, time, card and fallback number
        // searches.
        String fullText = CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
        Iterator rowIt = lines.iterator();
        // After this loop labelIndex is the row where a labelled amount was found, else the last
        // row that had a label but no amount, else -1; it later bounds the per-kind scan.
        int labelIndex = 0;
        int lastLabelIndex = -1;
        ValueFlag amount = null;
        while (true) {
            if (!rowIt.hasNext()) {
                labelIndex = lastLabelIndex;
                break;
            }
            int nextIndex = labelIndex + 1;
            String str = (String) rowIt.next();
            // Only text after the label's match is parsed, so digits inside the label itself
            // cannot be taken as the amount.
            MatchResult labelMatch = ReceiptFields.amountLabelPattern.find(str, 0);
            if (labelMatch != null) {
                String afterLabel = str.substring(labelMatch.getRange().getLast() + 1);
                Intrinsics.checkNotNullExpressionValue(afterLabel, "substring(...)");
                amount = ReceiptFields.parseAmountFragment(afterLabel);
                if (amount == null) {
                    // the amount may stand on the following row
                    String nextRow = (String) CollectionsKt.getOrNull(lines, nextIndex);
                    if (nextRow != null) {
                        if (!currencyPattern.containsMatchIn(nextRow)) {
                            nextRow = null;
                        }
                        amount = nextRow != null ? ReceiptFields.parseAmountFragment(nextRow) : null;
                    } else {
                        amount = null;
                    }
                }
                if (amount != null) {
                    break;
                }
                lastLabelIndex = labelIndex;
            }
            labelIndex = nextIndex;
        }
        // Second try: rows with a currency match, in order; in each, the first '|' cell that
        // parses wins, else the whole row, and the first row yielding an amount ends the search.
        if (amount == null) {
            ArrayList cantWord = new ArrayList();
            Iterator ligneCar = lines.iterator();
            while (ligneCar.hasNext()) {
                Object o2 = ligneCar.next();
                if (currencyPattern.containsMatchIn((String) o2)) {
                    cantWord.add(o2);
                }
            }
            Iterator ligneCar2 = cantWord.iterator();
            while (ligneCar2.hasNext()) {
                String rawLine = (String) ligneCar2.next();
                Iterator it4 = StringsKt.split(rawLine, new char[]{'|'}, false, 0).iterator();
                amount = null;
                while (it4.hasNext()) {
                    amount = ReceiptFields.parseAmountFragment((String) it4.next());
                    if (amount != null) {
                        break;
                    }
                }
                if (amount == null) {
                    amount = ReceiptFields.parseAmountFragment(rawLine);
                }
                if (amount != null) {
                    break;
                }
            }
        }
        Long amountNum;
        String amountValue;
        // The amount's value string is parsed as a whole number, so it is expected to hold digits
        // only.
        if (amount != null && (amountValue = amount.value) != null) {
            amountNum = Long.parseLong(amountValue);
        } else {
            amountNum = null;
        }
        int flags;
        // Last try: strip ISO dates, other dates and times from the full text so their digits are
        // not read as an amount, then take numbers from amountPattern through
        // TicketValueMapper(18).
        if (amount == null) {
            Regex amountPattern = ReceiptFields.amountPattern;
            String withoutIsoDates = ReceiptFields.isoDatePattern.replace(fullText, " ");
            String withoutDates = ReceiptFields.datePattern.replace(withoutIsoDates, " ");
            Sequence numberMatches = amountPattern.findAll(ReceiptFields.timePattern.replace(withoutDates, " "), 0);
            TicketValueMapper numberMapper = new TicketValueMapper(18);
            Sequence numbers = SequencesKt.mapNotNull(numberMatches, numberMapper);
            List numerics = SequencesKt.toList(numbers);
            ArrayList arrayList = new ArrayList();
            for (Object o : numerics) {
                long j = ((Number) o).longValue();
                // Keeps 1 to 9,999,999 only, so zero, negatives and very long digit runs are
                // skipped; the first kept number becomes the amount.
                if (1L <= j && j < 10000000L) {
                    arrayList.add(o);
                }
            }
            amountNum = (Long) CollectionsKt.firstOrNull(arrayList);
            if (amountNum == null) {
                flags = 0;
            } else {
                // Bit 1 marks an amount taken from the bare-number scan; with a parsed amount the
                // bit follows its flag (flag true leaves it clear).
                flags = 1;
            }
        } else if (amount.flag) {
            flags = 0;
        } else {
            flags = 1;
        }
        // Each date match is turned into an OptionEntry relative to today by ActivityCallbacks(4,
        // today); matches it rejects are dropped.
        Sequence dateMatches = ReceiptFields.ocrDatePattern.findAll(fullText, 0);
        ActivityCallbacks dateMapper = new ActivityCallbacks(4, aujourdHui);
        Sequence mappedDates = SequencesKt.mapNotNull(dateMatches, dateMapper);
        List dates = SequencesKt.toList(mappedDates);
        Iterator dateIt = dates.iterator();
        Object obj;
        while (true) {
            // Prefers the first date marked inRange; if none is, the first parsed date is used
            // anyway.
            if (!dateIt.hasNext()) {
                obj = null;
                break;
            }
            obj = dateIt.next();
            if (((OptionEntry) obj).inRange) {
                break;
            }
        }
        OptionEntry optionEntry = (OptionEntry) obj;
        if (optionEntry == null) {
            optionEntry = (OptionEntry) CollectionsKt.firstOrNull(dates);
        }
        OptionEntry dateValide = optionEntry;
        // Bit 2 marks a chosen date that is either not all digits or not in range; no date at all
        // leaves it clear.
        if (dateValide != null && (!dateValide.allDigits || !dateValide.inRange)) {
            flags |= 2;
        }
        // Group 1 holds the card digits as read; normalizeDigits gives the stored value, while the
        // all-digit check runs on the raw text.
        MatchResult cardMatch = cardPattern.find(fullText, 0);
        ValueFlag cardEnd;
        if (cardMatch != null) {
            String value = (String) cardMatch.getGroupValues().get(1);
            String digits = ReceiptFields.normalizeDigits(value);
            boolean allDigits = true;
            for (int index = 0; index < value.length(); index++) {
                if (!Character.isDigit(value.charAt(index))) {
                    allDigits = false;
                    break;
                }
            }
            cardEnd = new ValueFlag(digits, allDigits);
        } else {
            // Second, looser pattern; its digits are always marked unsure, which sets bit 8 below.
            MatchResult looseMatch = ReceiptFields.looseMaskedCardPattern.find(fullText, 0);
            if (looseMatch != null) {
                String digits = (String) looseMatch.getGroupValues().get(1);
                cardEnd = new ValueFlag(digits, false);
            } else {
                cardEnd = null;
            }
        }
        // Bit 8 marks card digits that came from the loose pattern or held non-digit characters.
        if (cardEnd != null && !cardEnd.flag) {
            flags |= 8;
        }
        // Index of the first row matching the strict card pattern, or -1.
        int cardLineIndex = 0;
        Iterator ligneCar3 = lines.iterator();
        while (true) {
            if (!ligneCar3.hasNext()) {
                cardLineIndex = -1;
                break;
            }
            Object o3 = ligneCar3.next();
            if (cardPattern.containsMatchIn((String) o3)) {
                break;
            }
            cardLineIndex++;
        }
        // Index of the first row with any '|' cell in which detectCardKind finds a kind, or -1.
        int kindLineIndex = 0;
        Iterator kindLineIt = lines.iterator();
        while (true) {
            if (!kindLineIt.hasNext()) {
                kindLineIndex = -1;
                break;
            }
            Object line = kindLineIt.next();
            List words = StringsKt.split((String) line, new char[]{'|'}, false, 0);
            boolean hasKind = false;
            Iterator wordIt = words.iterator();
            while (wordIt.hasNext()) {
                if (ReceiptFields.detectCardKind((String) wordIt.next()) != null) {
                    hasKind = true;
                    break;
                }
            }
            if (hasKind) {
                break;
            }
            kindLineIndex++;
        }
        // The per-kind scan starts after the later of the amount row and card row; with neither,
        // one row before the first kind row. Example: labelIndex 3 and cardLineIndex 5 give 6;
        // both -1 with kindLineIndex 4 give 3; kindLineIndex 0 or -1 gives 0.
        int skipCount = Math.max(labelIndex, cardLineIndex) >= 0 ? Math.max(labelIndex, cardLineIndex) + 1 : kindLineIndex > 0 ? kindLineIndex - 1 : 0;
        ArrayList cardKinds = new ArrayList();
        ArrayList cardAmounts = new ArrayList();
        ValueFlag[] amountBySingleKind = new ValueFlag[3];
        if (skipCount < 0) {
            throw new IllegalArgumentException("Requested element count " + skipCount + " is less than zero.");
        }
        List lignes;
        // Takes the rows from skipCount to the end; an offset past the end yields no rows.
        if (skipCount == 0) {
            lignes = CollectionsKt.toList(lines);
        } else {
            int remaining = lines.size() - skipCount;
            if (remaining <= 0) {
                lignes = CollectionsKt.emptyList();
            } else if (remaining == 1) {
                if (lines.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                lignes = CollectionsKt.listOf(lines.get(CollectionsKt.getLastIndex(lines)));
            } else {
                ArrayList tail = new ArrayList(remaining);
                int size = lines.size();
                for (int index = skipCount; index < size; index++) {
                    tail.add(lines.get(index));
                }
                lignes = tail;
            }
        }
        // Per cell: a kind match records the kind and reads an amount from the text after the
        // match; a cell without a kind is read whole as an amount.
        for (String rowText : (List<String>) lignes) {
            ArrayList kinds = new ArrayList();
            ArrayList amounts = new ArrayList();
            for (String word : (List<String>) StringsKt.split(rowText, new char[]{'|'}, false, 0)) {
                Pair kindMatch = ReceiptFields.detectCardKind(word);
                if (kindMatch != null) {
                    kinds.add(kindMatch.getFirst());
                    String afterKind = word.substring(((IntRange) kindMatch.getSecond()).getLast() + 1);
                    Intrinsics.checkNotNullExpressionValue(afterKind, "substring(...)");
                    ValueFlag afterKindAmount = ReceiptFields.parseLooseAmount(afterKind);
                    if (afterKindAmount != null) {
                        amounts.add(afterKindAmount);
                    }
                } else {
                    ValueFlag strict = ReceiptFields.parseLooseAmount(word);
                    if (strict != null) {
                        amounts.add(strict);
                    }
                }
            }
            // A row with exactly one kind and one amount pairs them directly; kind values index
            // three-slot arrays.
            if (kinds.size() == 1 && amounts.size() == 1) {
                amountBySingleKind[((Number) kinds.get(0)).intValue()] = (ValueFlag) amounts.get(0);
            }
            cardKinds.addAll(kinds);
            cardAmounts.addAll(amounts);
        }
        ValueFlag[] amountByKind = new ValueFlag[3];
        Ref.BooleanRef amountOrderMatchesLines = new Ref.BooleanRef();
        // When every kind is distinct and kinds and amounts have equal counts, they are paired in
        // order and the ref is set true to say the pairing is by matching order.
        if (!cardKinds.isEmpty() && cardKinds.size() == cardAmounts.size() && CollectionsKt.distinct(cardKinds).size() == cardKinds.size()) {
            int kindIndex = 0;
            Iterator kindIt = cardKinds.iterator();
            while (kindIt.hasNext()) {
                Object kind = kindIt.next();
                int followingIndex = kindIndex + 1;
                if (kindIndex < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                amountByKind[((Number) kind).intValue()] = (ValueFlag) cardAmounts.get(kindIndex);
                kindIndex = followingIndex;
            }
            amountOrderMatchesLines.element = true;
        } else if (cardAmounts.size() >= 3 && (!cardKinds.isEmpty() || labelIndex >= 0)) {
            amountByKind[0] = (ValueFlag) cardAmounts.get(0);
            amountByKind[1] = (ValueFlag) cardAmounts.get(1);
            amountByKind[2] = (ValueFlag) cardAmounts.get(2);
        }
        boolean dateInRange = false;
        // Slot 2 with statementLabelPattern yields the stan value and whether chooseAmount deems
        // it reliable; slot 1 with authorLabelPattern yields auth, whose reliability is not used.
        Pair stanChoice = ReceiptFields.chooseAmount(positionedItems, amountByKind, amountOrderMatchesLines, cardAmounts, amountBySingleKind, 2, ReceiptFields.statementLabelPattern);
        ValueFlag stanValue = (ValueFlag) stanChoice.getFirst();
        boolean stanReliable = ((Boolean) stanChoice.getSecond()).booleanValue();
        ValueFlag authValue = (ValueFlag) ReceiptFields.chooseAmount(positionedItems, amountByKind, amountOrderMatchesLines, cardAmounts, amountBySingleKind, 1, ReceiptFields.authorLabelPattern).getFirst();
        if (stanValue != null && !stanReliable) {
            flags |= 4;
        }
        String date = dateValide != null ? dateValide.date : null;
        MatchResult timeMatch = ReceiptFields.timePattern.find(fullText, 0);
        // Hour group is re-printed with two digits and the minute group kept as read; e.g. groups
        // "9" and "05" give "09:05".
        String heure = timeMatch != null ? String.format(Locale.FRANCE, "%02d:%s", Integer.valueOf(Integer.parseInt((String) timeMatch.getGroupValues().get(1))), timeMatch.getGroupValues().get(2)) : null;
        String stan = stanValue != null ? stanValue.value : null;
        String carte = cardEnd != null ? cardEnd.value : null;
        String auth = authValue != null ? authValue.value : null;
        if (dateValide != null) {
            dateInRange = dateValide.inRange;
        }
        // Null fields mean not found; flags combines the bits 1, 2, 4 and 8 set above.
        PharmacyItem read = new PharmacyItem(amountNum, date, heure, stan, carte, auth, flags, dateInRange);
        // Returns the reading-frame boxes and the plain bounding-box rows, not the rows used for
        // field search.
        return new OcrResult(read, positionedItems, ocrRows);
    }

    /**
     * Lines without a bounding box are skipped, so every line placed in a bucket has one and the
     * later non-null checks hold.
     */
    public static ArrayList groupLinesIntoRows(Text visionText) {
        Iterator it = visionText.getTextBlocks().iterator();
        ArrayList textLines = new ArrayList();
        while (it.hasNext()) {
            Iterator it2 = ((Text.TextBlock) it.next()).getLines().iterator();
            while (it2.hasNext()) {
                Text.Line line = (Text.Line) it2.next();
                Rect boundingBox = line.getBoundingBox();
                if (boundingBox != null) {
                    textLines.add(line);
                }
            }
        }
        // Order comes from KeySelector(15); as with the reading frame, only the last bucket is
        // compared, so this order shapes the rows.
        List sorted = CollectionsKt.sortedWith(textLines, ComparisonsKt.compareBy(new KeySelector(15)));
        // a line joins the last bucket when its center is close to the bucket's average center
        ArrayList buckets = new ArrayList();
        for (Text.Line line2 : (List<Text.Line>) sorted) {
            Rect boundingBox2 = line2.getBoundingBox();
            Intrinsics.checkNotNull(boundingBox2);
            int iCenterY = boundingBox2.centerY();
            List targetLines = (List) (buckets.isEmpty() ? null : buckets.get(buckets.size() - 1));
            if (targetLines != null) {
                ArrayList centers = new ArrayList(CollectionsKt.collectionSizeOrDefault(targetLines, 10));
                Iterator lineIt = targetLines.iterator();
                while (lineIt.hasNext()) {
                    Rect bucketBox = ((Text.Line) lineIt.next()).getBoundingBox();
                    Intrinsics.checkNotNull(bucketBox);
                    centers.add(Integer.valueOf(bucketBox.centerY()));
                }
                double sum = 0.0d;
                int count = 0;
                for (int index = 0; index < centers.size(); index++) {
                    sum += ((Number) centers.get(index)).intValue();
                    if (++count < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
                // Mean of the vertical centers already in the bucket; a bucket is never empty, so
                // count is at least 1 here.
                double bucketAvg = count == 0 ? Double.NaN : sum / count;
                Rect boundingBox3 = line2.getBoundingBox();
                Intrinsics.checkNotNull(boundingBox3);
                // Threshold is 0.6 × the new line's own box height. Example: bucket centers 50 and
                // 54 average 52; a line centered at 60 with height 20 differs by 8 < 12 and joins.
                if (Math.abs(iCenterY - bucketAvg) < boundingBox3.height() * 0.6d) {
                    targetLines.add(line2);
                    continue;
                }
            }
            buckets.add(CollectionsKt.mutableListOf(line2));
        }
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(buckets, 10));
        Iterator it4 = buckets.iterator();
        while (it4.hasNext()) {
            // Each bucket is ordered by KeySelector(16) and rendered by TicketValueMapper(16),
            // joined with " | ".
            result.add(CollectionsKt.joinToString(CollectionsKt.sortedWith((List) it4.next(), ComparisonsKt.compareBy(new KeySelector(16))), " | ", "", "", -1, "...", new TicketValueMapper(16)));
        }
        return result;
    }

    /**
     * Set once PDFBox resources are initialised so later calls skip the init.
     */
    public static boolean pdfBoxReady = false;

    /**
     * Returns text lines plus true when embedded text was used, or OCR rows plus false when pages
     * were rendered; any failure in the embedded-text step falls through to rendering, while
     * rendering errors propagate after their resources are closed.
     */
    public static PdfTextResult extractPdfText(Context context, File file) throws Exception {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(file, "");
        try {
            // PDFBoxResourceLoader.init is given the application context so no shorter-lived
            // context is held by the library.
            if (!pdfBoxReady) {
                PDFBoxResourceLoader.init(context.getApplicationContext());
                pdfBoxReady = true;
            }
            PDDocument document = PDDocument.load(file);
            ArrayList texteLignes;
            try {
                PDFTextStripper stripper = new PDFTextStripper();
                // Position sorting makes the stripper emit text in visual order rather than
                // content-stream order.
                stripper.setSortByPosition(true);
                String texteBrut = stripper.getText(document);
                Intrinsics.checkNotNullExpressionValue(texteBrut, "getText(...)");
                // Splits on all three line-break styles, trims each line and drops empty ones.
                Sequence splitToSequence = StringsKt.splitToSequence(texteBrut, new String[]{"\r\n", "\n", "\r"}, false, 0);
                Iterable iterableList = SequencesKt.toList(splitToSequence);
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterableList, 10));
                Iterator it = iterableList.iterator();
                while (it.hasNext()) {
                    arrayList.add(StringsKt.trim((CharSequence) it.next()).toString());
                }
                texteLignes = new ArrayList();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    if (((String) next).length() > 0) {
                        texteLignes.add(next);
                    }
                }
            } catch (Throwable th) {
                CloseableKt.closeFinally(document, th);
                throw th;
            }
            // The document is closed on both paths: with the pending error when extraction throws,
            // normally here.
            CloseableKt.closeFinally(document, null);
            int letterOrDigitCount = 0;
            Iterator ligneIt = texteLignes.iterator();
            while (ligneIt.hasNext()) {
                String ligne = (String) ligneIt.next();
                for (int index = 0; index < ligne.length(); index++) {
                    if (Character.isLetterOrDigit(ligne.charAt(index))) {
                        letterOrDigitCount++;
                    }
                }
            }
            // More than 80 letters or digits counts as real embedded text; 80 or fewer, e.g. a
            // scanned PDF with only a header, goes to OCR.
            if (letterOrDigitCount > 80) {
                return new PdfTextResult(texteLignes, true);
            }
        } catch (Throwable ignored) {
            // falls back to rendering the pages and running OCR on them
        }
        // OCR path: rows from all pages are appended in page order.
        ArrayList ocrLignes = new ArrayList();
        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, 268435456);
        try {
            PdfRenderer rendu = new PdfRenderer(fileDescriptor);
            try {
                int pageCount = rendu.getPageCount();
                for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                    PdfRenderer.Page page = rendu.openPage(pageIndex);
                    try {
                        float targetWidth = 1800;
                        // Pages are scaled to 1800 px wide keeping their aspect ratio; e.g. a 600
                        // × 800 page gives 1800 × 2400.
                        Bitmap bitmap = Bitmap.createBitmap(1800, (int) (targetWidth / page.getWidth() * page.getHeight()), Bitmap.Config.ARGB_8888);
                        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                        bitmap.eraseColor(-1);
                        page.render(bitmap, null, null, 1);
                        Object visionText = Tasks.await(((TextRecognizer) recognizer.getValue()).process(InputImage.fromBitmap(bitmap, 0)));
                        Intrinsics.checkNotNullExpressionValue(visionText, "await(...)");
                        ocrLignes.addAll(groupLinesIntoRows((Text) visionText));
                        // Each page's bitmap is recycled once its rows are collected, so only one
                        // page bitmap is live at a time.
                        bitmap.recycle();
                    } catch (Throwable th) {
                        AutoCloseableKt.closeFinally(page, th);
                        throw th;
                    }
                    AutoCloseableKt.closeFinally(page, null);
                }
            } catch (Throwable th) {
                AutoCloseableKt.closeFinally(rendu, th);
                throw th;
            }
            AutoCloseableKt.closeFinally(rendu, null);
        } catch (Throwable th) {
            CloseableKt.closeFinally(fileDescriptor, th);
            throw th;
        }
        CloseableKt.closeFinally(fileDescriptor, null);
        // False tells the caller these lines came from OCR rather than embedded text.
        return new PdfTextResult(ocrLignes, false);
    }
}
