/*
 * Mutable holder of three ticket counters: total, scanned and missing.
 */
package app.ui2;

public final class TicketCounts {
    public int total;
    public int scanned;
    public int missing;
}
