package app.ui2

/** A day of the older archive.json: its control, tickets, statement lines and report. */
data class Journee(
    @JvmField val id: Long,
    @JvmField val jour: String,
    @JvmField val heure: String,
    @JvmField val tickets: ArrayList<JourneeTicket>,
    @JvmField val lignes: ArrayList<JourneeLine>,
    @JvmField val rapport: String,
)

/** A ticket of an archive.json day. */
data class JourneeTicket(
    @JvmField val cts: Long,
    @JvmField val date: String?,
    @JvmField val heure: String?,
    @JvmField val stan: String?,
    @JvmField val carte: String?,
    @JvmField val etat: String,
    @JvmField val quand: String?,
)

/** A statement line of an archive.json day. */
data class JourneeLine(
    @JvmField val cts: Long,
    @JvmField val date: String?,
    @JvmField val ref: String?,
    @JvmField val carte: String?,
    @JvmField val etat: String,
)

/** A date and a time, "YYYY-MM-DD" and "HH:MM", as an older import reads them. */
data class DateTimeEntry(@JvmField val date: String?, @JvmField val time: String)
