package app.ui2

/** A ticket and the statement line that pays it, if any. */
class PendingItem(@JvmField val ticket: Ticket2, @JvmField val line: ReleveLine?) {
    /** The line pays another amount than the ticket's. */
    fun hasGap(): Boolean = line != null && line.cents != ticket.cts
}
