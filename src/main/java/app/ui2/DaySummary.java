/*
 * Immutable per-day figures that DayRowFactory reads to draw a day card.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class DaySummary {
    public final String date;
    public final int count;
    public final long amount;
    public final ControleState status;
    public final PaymentStatus state;
    public final long paid;
    /**
     * May be null, meaning no update date; date is the only field checked for null at
     * construction.
     */
    public final String updatedAt;

    public DaySummary(String date, int count, long amount, ControleState status, PaymentStatus state, long paid, String updatedAt) {
        Intrinsics.checkNotNullParameter(date, "date");
        this.date = date;
        this.count = count;
        this.amount = amount;
        this.status = status;
        this.state = state;
        this.paid = paid;
        this.updatedAt = updatedAt;
    }
}
