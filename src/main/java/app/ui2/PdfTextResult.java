package app.ui2;

import java.util.List;

/** The lines read from a PDF, and whether they came from its text rather than from OCR. */
public final class PdfTextResult {
    public final List<String> lines;
    public final boolean fromText;

    public PdfTextResult(List<String> lines, boolean fromText) {
        this.lines = lines;
        this.fromText = fromText;
    }
}
