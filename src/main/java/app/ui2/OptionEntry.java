package app.ui2;

public final class OptionEntry {
    public final boolean allDigits;
    public final String date;
    public final boolean inRange;

    /**
     * Argument order is name, then active, then inRange.
     */
    public OptionEntry(String date, boolean allDigits, boolean inRange) {
        this.date = date;
        this.allDigits = allDigits;
        this.inRange = inRange;
    }
}
