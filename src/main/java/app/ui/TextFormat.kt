@file:JvmName("TextFormat")

package app.ui

import app.ui2.Ticket2
import app.ui2.TicketLine
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs

private val AMOUNT_FORMAT = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.FRANCE).apply {
    groupingSeparator = '\u00a0'
    decimalSeparator = ','
})

/**
 * Centimes as French dirhams, "1 234,50" with no-break spaces between thousands; signed adds
 * "+" or "-" in front of any non-zero amount.
 */
@JvmOverloads
fun Long.montant(signed: Boolean = false): String {
    val text = AMOUNT_FORMAT.format(abs(this) / 100.0)
    return when {
        this < 0 -> "-$text"
        signed && this > 0 -> "+$text"
        else -> text
    }
}

/** The amount as a screen reader says it: "12 dirhams 50". */
@JvmOverloads
fun spokenAmount(cents: Long, signed: Boolean = false): String {
    val sign = if (cents < 0) "moins " else if (signed && cents > 0) "plus " else ""
    val dirhams = abs(cents) / 100
    val rest = abs(cents) % 100
    return sign + "$dirhams dirham${if (dirhams > 1) "s" else ""}" + if (rest > 0) " $rest" else ""
}

/** How a ticket is named in the day's history: "Ticket de 12,50 DH (STAN 123456, carte 1234)". */
fun ticketLabel(stan: String?, cts: Long, carte: String?): String {
    val ids = listOfNotNull(stan?.let { "STAN $it" }, carte?.let { "carte $it" })
    return "Ticket de ${cts.montant()} DH" + if (ids.isEmpty()) "" else ids.joinToString(", ", " (", ")")
}

/** One ticket line of the day's report. */
fun ticketLine(t: Ticket2): String =
    "- ${t.cts.montant()} · STAN ${t.stan ?: "—"} · carte ${t.carte ?: "—"}" + (t.heure?.let { " · $it" } ?: "")

/** What makes two statement lines the same line: amount, date, reference and card. */
fun lineKey(cents: Long, date: String?, ref: String?, card: String?): String =
    "$cents|${date ?: ""}|${ref ?: ""}|${card ?: ""}"

/** Days between a ticket's day and a line's date; an unknown date is as far as can be. */
fun dayDistance(epochDays: Map<Long, Long?>, day: Long?, line: TicketLine): Long {
    val lineDay = epochDays[line.id] ?: return Long.MAX_VALUE
    return if (day == null) Long.MAX_VALUE else abs(lineDay - day)
}

fun isWithinDays(epochDays: Map<Long, Long?>, day: Long?, line: TicketLine, max: Long): Boolean =
    dayDistance(epochDays, day, line) <= max
