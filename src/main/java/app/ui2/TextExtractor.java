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

import base.LazyHolder;
import base.ValuePair;
import collections.EmptyItems;
import collections.ListFactory;
import collections.ListSizer;
import collections.OptionalValue;
import kotlin.jvm.internal.Intrinsics;
import lang.MutableFlag;
import lang.Pattern2;
import pdf.PdfTextResult;
import ranges.IndexSpan;
import scan.OcrResult;
import sequences.ItemSequence;
import sequences.SequenceLists;
import sorting.KeySelector;
import support.AutoCloser;
import support.LayoutItems;
import support.ResourceCloser;
import support.TaskAwaiter;
import tasks.DeferredTask;
import text.GroupValues;
import text.RegexMatch;
import text.TextUtils2;
import util.MappedSequence;
import util.TextBuilder;

public abstract class TextExtractor {
    public static final LazyHolder recognizer = new LazyHolder(new ServiceFactory(2));

    public static OcrResult recognizeImage(InputImage image) throws IOException, InterruptedException, ExecutionException {
        Text text = (Text) TaskAwaiter.await(((TextRecognizer) recognizer.get()).process(image));
        Intrinsics.checkNotNull(text);
        Iterable textBlocks = text.getTextBlocks();
        Intrinsics.checkNotNullExpressionValue(textBlocks, "getTextBlocks(...)");
        ArrayList textLines = new ArrayList();
        for (Text.TextBlock block : (Iterable<Text.TextBlock>) textBlocks) {
            List<Text.Line> blockLines = block.getLines();
            Intrinsics.checkNotNullExpressionValue(blockLines, "getLines(...)");
            textLines.addAll(blockLines);
        }
        ArrayList positionedItems = new ArrayList();
        Iterator lineIt = textLines.iterator();
        while (lineIt.hasNext()) {
            Text.Line line = (Text.Line) lineIt.next();
            Point[] pointArr = line.getCornerPoints();
            TextBox textBox = null;
            if (pointArr == null || pointArr.length != 4) {
                Rect box = line.getBoundingBox();
                if (box != null) {
                    String texte = line.getText();
                    Intrinsics.checkNotNullExpressionValue(texte, "getText(...)");
                    textBox = new TextBox(texte, box.left, box.top, box.width(), box.height(), 0.0f);
                }
            } else {
                float width = (float) Math.hypot(pointArr[1].x - pointArr[0].x, pointArr[1].y - pointArr[0].y);
                float height = (float) Math.hypot(pointArr[3].x - pointArr[0].x, pointArr[3].y - pointArr[0].y);
                float centerX = (pointArr[0].x + pointArr[1].x + pointArr[2].x + pointArr[3].x) / 4.0f;
                float centerY = (pointArr[0].y + pointArr[1].y + pointArr[2].y + pointArr[3].y) / 4.0f;
                float rotation = (float) Math.toDegrees(Math.atan2(pointArr[1].y - pointArr[0].y, pointArr[1].x - pointArr[0].x));
                String texte2 = line.getText();
                Intrinsics.checkNotNullExpressionValue(texte2, "getText(...)");
                textBox = new TextBox(texte2, centerX - (width / 2.0f), centerY - (height / 2.0f), width, height, rotation);
            }
            if (textBox != null) {
                positionedItems.add(textBox);
            }
        }
        ArrayList ocrRows = groupLinesIntoRows(text);
        ArrayList lines = ocrRows;
        LocalDate aujourdHui = LocalDate.now();
        Pattern2 cardPattern = ReceiptFields.ocrMaskedCardPattern;
        Pattern2 currencyPattern = ReceiptFields.currencyPattern;
        Intrinsics.checkNotNullParameter(aujourdHui, "aujourdHui");
        if (!positionedItems.isEmpty()) {
            ArrayList textItems = new ArrayList();
            Iterator itemIt = positionedItems.iterator();
            while (itemIt.hasNext()) {
                Object o = itemIt.next();
                if (!TextUtils2.isBlank(((TextBox) o).texte)) {
                    textItems.add(o);
                }
            }
            List sorted = OptionalValue.sortedBy(LayoutItems.toPositioned(textItems), new KeySelector(10));
            // an item joins the last row when its offset is close to the row's average offset
            ArrayList groups = new ArrayList();
            for (PositionedItem itemS : (List<PositionedItem>) sorted) {
                List targetGroup = (List) (groups.isEmpty() ? null : groups.get(groups.size() - 1));
                if (targetGroup != null) {
                    float y = itemS.offsetY;
                    ArrayList offsets = new ArrayList(ListSizer.sizeOf(targetGroup));
                    Iterator it3 = targetGroup.iterator();
                    while (it3.hasNext()) {
                        offsets.add(Float.valueOf(((PositionedItem) it3.next()).offsetY));
                    }
                    int count = 0;
                    double jSum = 0.0d;
                    for (int index = 0; index < offsets.size(); index++) {
                        jSum += ((Number) offsets.get(index)).floatValue();
                        if (++count < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    if (Math.abs(y - ((float) (count == 0 ? Double.NaN : jSum / ((double) count)))) < Math.max(itemS.item.hauteur, 1.0f) * 0.6f) {
                        targetGroup.add(itemS);
                        continue;
                    }
                }
                groups.add(ListFactory.mutableOf(new PositionedItem[]{itemS}));
            }
            ArrayList rows = new ArrayList(ListSizer.sizeOf(groups));
            Iterator groupIt = groups.iterator();
            while (groupIt.hasNext()) {
                List items = (List) groupIt.next();
                rows.add(OptionalValue.joinToString(OptionalValue.sortedBy(items, new KeySelector(11)), " | ", new TicketValueMapper(8), 30));
            }
            lines = rows;
        }
        String texte3 = OptionalValue.joinToString(lines, "\n", null, 62);
        Iterator rowIt = lines.iterator();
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
            RegexMatch labelMatch = Pattern2.find(ReceiptFields.amountLabelPattern, str);
            if (labelMatch != null) {
                String strSubstring = str.substring(labelMatch.range().last + 1);
                Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
                amount = ReceiptFields.parseAmountFragment(strSubstring);
                if (amount == null) {
                    // the amount may stand on the following row
                    String nextRow = (String) OptionalValue.getOrNull(nextIndex, lines);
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
                Iterator it4 = TextUtils2.split(rawLine, new char[0]).iterator();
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
        if (amount != null && (amountValue = amount.value) != null) {
            amountNum = Long.parseLong(amountValue);
        } else {
            amountNum = null;
        }
        int flags;
        if (amount == null) {
            Pattern2 amountPattern = ReceiptFields.amountPattern;
            String strD = ReceiptFields.isoDatePattern.replace(texte3, " ");
            String strD2 = ReceiptFields.datePattern.replace(strD, " ");
            ItemSequence numberMatches = Pattern2.findAll(amountPattern, ReceiptFields.timePattern.replace(strD2, " "));
            TicketValueMapper numberMapper = new TicketValueMapper(18);
            MappedSequence numbers = new MappedSequence(numberMatches, 7, numberMapper);
            List numerics = SequenceLists.toList(new DeferredTask(29, numbers));
            ArrayList arrayList = new ArrayList();
            for (Object o : numerics) {
                long j = ((Number) o).longValue();
                if (1L <= j && j < 10000000L) {
                    arrayList.add(o);
                }
            }
            amountNum = (Long) OptionalValue.firstOrNull(arrayList);
            if (amountNum == null) {
                flags = 0;
            } else {
                flags = 1;
            }
        } else if (amount.flag) {
            flags = 0;
        } else {
            flags = 1;
        }
        ItemSequence dateMatches = Pattern2.findAll(ReceiptFields.dateMentionPattern, texte3);
        ActivityCallbacks dateMapper = new ActivityCallbacks(4, aujourdHui);
        MappedSequence mappedDates = new MappedSequence(dateMatches, 7, dateMapper);
        List dates = SequenceLists.toList(new DeferredTask(29, mappedDates));
        Iterator acteur = dates.iterator();
        Object obj;
        while (true) {
            if (!acteur.hasNext()) {
                obj = null;
                break;
            }
            obj = acteur.next();
            if (((OptionEntry) obj).visible) {
                break;
            }
        }
        OptionEntry optionEntry = (OptionEntry) obj;
        if (optionEntry == null) {
            optionEntry = (OptionEntry) OptionalValue.firstInListOrNull(dates);
        }
        OptionEntry dateValide = optionEntry;
        if (dateValide != null && (!dateValide.actif || !dateValide.visible)) {
            flags |= 2;
        }
        RegexMatch cardMatch = Pattern2.find(cardPattern, texte3);
        ValueFlag cardEnd;
        if (cardMatch != null) {
            String value = (String) ((GroupValues) cardMatch.groupValues()).get(1);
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
            RegexMatch looseMatch = Pattern2.find(ReceiptFields.looseMaskedCardPattern, texte3);
            if (looseMatch != null) {
                String value2 = (String) ((GroupValues) looseMatch.groupValues()).get(1);
                cardEnd = new ValueFlag(value2, false);
            } else {
                cardEnd = null;
            }
        }
        if (cardEnd != null && !cardEnd.flag) {
            flags |= 8;
        }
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
        int kindLineIndex = 0;
        Iterator ligneCar4 = lines.iterator();
        while (true) {
            if (!ligneCar4.hasNext()) {
                kindLineIndex = -1;
                break;
            }
            Object o4 = ligneCar4.next();
            List words = TextUtils2.split((String) o4, new char[0]);
            boolean hasKind = false;
            Iterator it5 = words.iterator();
            while (it5.hasNext()) {
                if (ReceiptFields.detectCardKind((String) it5.next()) != null) {
                    hasKind = true;
                    break;
                }
            }
            if (hasKind) {
                break;
            }
            kindLineIndex++;
        }
        int skipCount = Math.max(labelIndex, cardLineIndex) >= 0 ? Math.max(labelIndex, cardLineIndex) + 1 : kindLineIndex > 0 ? kindLineIndex - 1 : 0;
        ArrayList cardKinds = new ArrayList();
        ArrayList cardAmounts = new ArrayList();
        ValueFlag[] valueFlagArr = new ValueFlag[3];
        if (skipCount < 0) {
            throw new IllegalArgumentException(TextBuilder.concat("Requested element count ", skipCount, " is less than zero.").toString());
        }
        List lignes;
        if (skipCount == 0) {
            lignes = OptionalValue.toList(lines);
        } else {
            int remaining = lines.size() - skipCount;
            if (remaining <= 0) {
                lignes = EmptyItems.INSTANCE;
            } else if (remaining == 1) {
                if (lines.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                lignes = ListFactory.singletonOf(lines.get(ListFactory.lastIndex(lines)));
            } else {
                ArrayList tail = new ArrayList(remaining);
                int size = lines.size();
                for (int index = skipCount; index < size; index++) {
                    tail.add(lines.get(index));
                }
                lignes = tail;
            }
        }
        for (String rowText : (List<String>) lignes) {
            ArrayList kinds = new ArrayList();
            ArrayList amounts = new ArrayList();
            for (String word : (List<String>) TextUtils2.split(rowText, new char[0])) {
                ValuePair pairDetectCardKind = ReceiptFields.detectCardKind(word);
                if (pairDetectCardKind != null) {
                    kinds.add(pairDetectCardKind.first);
                    String strSubstring2 = word.substring(((IndexSpan) pairDetectCardKind.second).last + 1);
                    Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
                    ValueFlag vp2 = ReceiptFields.parseLooseAmount(strSubstring2);
                    if (vp2 != null) {
                        amounts.add(vp2);
                    }
                } else {
                    ValueFlag strict = ReceiptFields.parseLooseAmount(word);
                    if (strict != null) {
                        amounts.add(strict);
                    }
                }
            }
            if (kinds.size() == 1 && amounts.size() == 1) {
                valueFlagArr[((Number) kinds.get(0)).intValue()] = (ValueFlag) amounts.get(0);
            }
            cardKinds.addAll(kinds);
            cardAmounts.addAll(amounts);
        }
        ValueFlag[] amountByKind = new ValueFlag[3];
        MutableFlag amountOrderMatchesLines = new MutableFlag();
        if (!cardKinds.isEmpty() && cardKinds.size() == cardAmounts.size() && OptionalValue.distinct(cardKinds).size() == cardKinds.size()) {
            int kindIndex = 0;
            Iterator kindIt = cardKinds.iterator();
            while (kindIt.hasNext()) {
                Object next2 = kindIt.next();
                int followingIndex = kindIndex + 1;
                if (kindIndex < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                amountByKind[((Number) next2).intValue()] = (ValueFlag) cardAmounts.get(kindIndex);
                kindIndex = followingIndex;
            }
            amountOrderMatchesLines.value = true;
        } else if (cardAmounts.size() >= 3 && (!cardKinds.isEmpty() || labelIndex >= 0)) {
            amountByKind[0] = (ValueFlag) cardAmounts.get(0);
            amountByKind[1] = (ValueFlag) cardAmounts.get(1);
            amountByKind[2] = (ValueFlag) cardAmounts.get(2);
        }
        boolean dateVisible = false;
        ValuePair pairChooseAmount = ReceiptFields.chooseAmount(positionedItems, amountByKind, amountOrderMatchesLines, cardAmounts, valueFlagArr, 2, ReceiptFields.statementLabelPattern);
        ValueFlag debit = (ValueFlag) pairChooseAmount.first;
        boolean debitStatementOnly = ((Boolean) pairChooseAmount.second).booleanValue();
        ValueFlag credit = (ValueFlag) ReceiptFields.chooseAmount(positionedItems, amountByKind, amountOrderMatchesLines, cardAmounts, valueFlagArr, 1, ReceiptFields.authorLabelPattern).first;
        if (debit != null && !debitStatementOnly) {
            flags |= 4;
        }
        String nomPharmacie = dateValide != null ? dateValide.nom : null;
        RegexMatch timeMatch = Pattern2.find(ReceiptFields.timePattern, texte3);
        String dateTransaction = timeMatch != null ? String.format(Locale.FRANCE, "", Integer.valueOf(Integer.parseInt((String) ((GroupValues) timeMatch.groupValues()).get(1))), ((GroupValues) timeMatch.groupValues()).get(2)) : null;
        String debitTexte = debit != null ? debit.value : null;
        String finPan = cardEnd != null ? cardEnd.value : null;
        String creditTexte = credit != null ? credit.value : null;
        if (dateValide != null) {
            dateVisible = dateValide.visible;
        }
        PharmacyItem pharmacieItem = new PharmacyItem(amountNum, nomPharmacie, dateTransaction, debitTexte, finPan, creditTexte, flags, dateVisible);
        return new OcrResult(pharmacieItem, positionedItems, ocrRows, 27, false);
    }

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
        List sorted = OptionalValue.sortedBy(textLines, new KeySelector(15));
        // a line joins the last bucket when its center is close to the bucket's average center
        ArrayList buckets = new ArrayList();
        for (Text.Line line2 : (List<Text.Line>) sorted) {
            Rect boundingBox2 = line2.getBoundingBox();
            Intrinsics.checkNotNull(boundingBox2);
            int iCenterY = boundingBox2.centerY();
            List targetLines = (List) (buckets.isEmpty() ? null : buckets.get(buckets.size() - 1));
            if (targetLines != null) {
                ArrayList centers = new ArrayList(ListSizer.sizeOf(targetLines));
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
                double bucketAvg = count == 0 ? Double.NaN : sum / count;
                Rect boundingBox3 = line2.getBoundingBox();
                Intrinsics.checkNotNull(boundingBox3);
                if (Math.abs(iCenterY - bucketAvg) < boundingBox3.height() * 0.6d) {
                    targetLines.add(line2);
                    continue;
                }
            }
            buckets.add(ListFactory.mutableOf(new Text.Line[]{line2}));
        }
        ArrayList result = new ArrayList(ListSizer.sizeOf(buckets));
        Iterator it4 = buckets.iterator();
        while (it4.hasNext()) {
            result.add(OptionalValue.joinToString(OptionalValue.sortedBy((List) it4.next(), new KeySelector(16)), " | ", new TicketValueMapper(16), 30));
        }
        return result;
    }

    public static boolean pdfBoxReady = false;

    public static PdfTextResult extractPdfText(Context context, File file) throws Exception {
        Intrinsics.checkNotNullParameter(context, "");
        Intrinsics.checkNotNullParameter(file, "");
        try {
            if (!pdfBoxReady) {
                PDFBoxResourceLoader.init(context.getApplicationContext());
                pdfBoxReady = true;
            }
            PDDocument document = PDDocument.load(file);
            ArrayList texteLignes;
            try {
                PDFTextStripper stripper = new PDFTextStripper();
                stripper.setSortByPosition(true);
                String texteBrut = stripper.getText(document);
                Intrinsics.checkNotNullExpressionValue(texteBrut, "getText(...)");
                MappedSequence splitToSequence = TextUtils2.splitLines(texteBrut, new String[]{"\r\n", "\n", "\r"});
                androidx.camera.lifecycle.e lineMapper = new androidx.camera.lifecycle.e(3, texteBrut);
                Iterable iterableList = SequenceLists.toList(new MappedSequence(splitToSequence, 7, lineMapper));
                ArrayList arrayList = new ArrayList(ListSizer.sizeOf(iterableList));
                Iterator it = iterableList.iterator();
                while (it.hasNext()) {
                    arrayList.add(TextUtils2.trim((String) it.next()).toString());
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
                AutoCloser.closeFinally(document, th);
                throw th;
            }
            AutoCloser.closeFinally(document, null);
            int letterOrDigitCount = 0;
            Iterator it3 = texteLignes.iterator();
            while (it3.hasNext()) {
                String ligne = (String) it3.next();
                for (int index = 0; index < ligne.length(); index++) {
                    if (Character.isLetterOrDigit(ligne.charAt(index))) {
                        letterOrDigitCount++;
                    }
                }
            }
            if (letterOrDigitCount > 80) {
                return new PdfTextResult(texteLignes, true);
            }
        } catch (Throwable ignored) {
            // falls back to rendering the pages and running OCR on them
        }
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
                        Bitmap bitmap = Bitmap.createBitmap(1800, (int) (targetWidth / page.getWidth() * page.getHeight()), Bitmap.Config.ARGB_8888);
                        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
                        bitmap.eraseColor(-1);
                        page.render(bitmap, null, null, 1);
                        Object objRecognizeOcr = TaskAwaiter.await(((TextRecognizer) recognizer.get()).process(InputImage.fromBitmap(bitmap, 0)));
                        Intrinsics.checkNotNullExpressionValue(objRecognizeOcr, "await(...)");
                        ocrLignes.addAll(groupLinesIntoRows((Text) objRecognizeOcr));
                        bitmap.recycle();
                    } catch (Throwable th) {
                        ResourceCloser.closeFinally(page, th);
                        throw th;
                    }
                    ResourceCloser.closeFinally(page, null);
                }
            } catch (Throwable th) {
                ResourceCloser.closeFinally(rendu, th);
                throw th;
            }
            ResourceCloser.closeFinally(rendu, null);
        } catch (Throwable th) {
            AutoCloser.closeFinally(fileDescriptor, th);
            throw th;
        }
        AutoCloser.closeFinally(fileDescriptor, null);
        return new PdfTextResult(ocrLignes, false);
    }
}
