package app.ocr;

import java.util.ArrayList;

import app.ui2.PharmacyItem;

/** One photo read by OCR: the ticket's fields, the positioned text boxes, and the text rows. */
public final class OcrResult {
    public final PharmacyItem item;
    public final ArrayList amounts;
    public final ArrayList lines;

    public OcrResult(PharmacyItem item, ArrayList amounts, ArrayList lines) {
        this.item = item;
        this.amounts = amounts;
        this.lines = lines;
    }
}
