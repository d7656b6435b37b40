package app.report

import app.ui2.JourneeGroup
import app.ui2.PendingItem

/** The orphans screen: unpaid tickets by day, tickets found again lately, pending ones by day. */
class OrphanOverview(
    @JvmField val unpaidDays: List<JourneeGroup>,
    @JvmField val recovered: List<PendingItem>,
    @JvmField val pendingDays: List<JourneeGroup>,
) {
    fun unpaidCount(): Int = unpaidDays.sumOf { it.releves.size }

    fun unpaidAmount(): Long = unpaidDays.sumOf { d -> d.releves.sumOf { it.ticket.cts } }

    fun pendingCount(): Int = pendingDays.sumOf { it.releves.size }
}
