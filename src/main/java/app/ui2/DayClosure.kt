package app.ui2

/** What "Enregistrer la journée" leaves: the day, its unpaid and pending tickets, the report. */
class DayClosure(
    @JvmField val day: Prescription,
    @JvmField val orphans: List<Ticket2>,
    @JvmField val report: OrphelinsSummary,
    @JvmField val pending: List<Ticket2>,
)
