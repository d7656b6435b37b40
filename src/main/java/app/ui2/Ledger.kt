/*
 * Keeps a ledger of ticket days keyed by date, plus imported bank-statement lines and their
 * sources, and reconciles the two. Each change (importStatement, openDay, deleteTicket) follows
 * the same order: snapshot the recorded days with collectDayCaches, change the data, then call
 * buildReport. buildReport relinks tickets to lines, recomputes every ticket's state and compares
 * each day with its snapshot to write history notes and a summary. dayView and renderDay read the
 * current links to describe one day. The dirty and linesChanged flags tell callers what must be
 * saved.
 */
package app.ui2

import app.importer.ImportResult
import app.report.OrphanOverview
import app.sequence.Wrapper
import app.ui.dayDistance
import app.ui.isWithinDays
import app.ui.lineKey
import app.ui.montant
import app.ui.ticketLabel
import app.ui.ticketLine
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.TreeMap

/**
 * The constructor copies the given lists into its own containers, but the day, line and source
 * objects themselves are shared with the caller, so later mutations are visible through them.
 */
class Ledger(
    days: List<Prescription>,
    lignes: List<ReleveLine>,
    sources: List<ReleveSource>,
) {

    /**
     * Days are indexed by their date string in a TreeMap, so iteration runs in ascending string
     * order. Elsewhere these strings go through LocalDate.parse and are compared as strings. When
     * two days share a date, the later one in the list wins.
     */
    @JvmField val days = TreeMap<String, Prescription>()
    @JvmField val statementLines = ArrayList(lignes)
    @JvmField val sources = ArrayList(sources)
    /**
     * Index from line id to line; importStatement adds to it each time it appends to
     * statementLines, so the two stay in step.
     */
    @JvmField val linesById: HashMap<Long, ReleveLine> = HashMap()
    /**
     * One counter serves tickets, lines and sources alike, so every new id is unique across all
     * three kinds.
     */
    @JvmField var nextId: Long
    /**
     * Set whenever days, tickets or sources change and must be saved; nothing in this class clears
     * it or linesChanged.
     */
    @JvmField var dirty = false
    @JvmField var linesChanged = false

    init {
        for (day in days) this.days[day.date] = day
        for (line in lignes) this.linesById[line.id] = line
        val maxId = (days.flatMap { d -> d.items.map { t -> t.id } } +
            lignes.map { it.id } + sources.map { it.id }).maxOrNull() ?: 0L
        nextId = maxId + 1
    }

    /**
     * Deep copy of the days: each Prescription and its ticket list is rebuilt and the tickets are
     * copied, while the extras list is new but holds the same entries.
     */
    fun copyDays(): ArrayList<Prescription> = days.values.mapTo(ArrayList()) { d ->
        Prescription(d.date, d.items.mapTo(ArrayList()) { t -> t.copy() },
            d.state, d.reference, d.cardLabel, d.comment, ArrayList(d.extras))
    }
    fun copyStatementLines(): ArrayList<ReleveLine> =
        statementLines.mapTo(ArrayList()) { l -> l.copy() }
    fun copySources(): ArrayList<ReleveSource> =
        sources.mapTo(ArrayList()) { s -> s.copy() }

    fun findSource(id: Long) = sources.firstOrNull { it.id == id }

    /**
     * Adds the parsed lines that are not already known, then relinks and rebuilds states for the
     * whole ledger. It returns the source used, the count added, the count skipped as duplicates
     * and the change summary from buildReport.
     */
    fun importStatement(
        nom: String,
        parsed: List<TicketLine>,
        now: LocalDateTime,
        existingSourceId: Long?,
        mode: CaptureMode,
    ): ImportResult {
        // Both the composite key and any originKey of each stored line go into one set, so a
        // parsed line matching either form counts as a duplicate.
        val existingKeys = HashSet<Any>()
        for (l in statementLines) {
            existingKeys.add(lineKey(l.cents, l.date, l.ref, l.card))
            l.originKey?.let { existingKeys.add(it) }
        }
        val toAdd = ArrayList<TicketLine>()
        var duplicates = 0
        for (p in parsed) {
            // An invalid date is treated as absent, exactly as when the line is stored below, so
            // the key built here matches the key of the stored line.
            val d = p.date?.takeIf { DateFormats.isValidDate(it) }
            val key = lineKey(p.cts, d, trimToNull(p.ref), trimToNull(p.carte))
            // Adding each accepted key also catches repeats inside the same batch: two identical
            // parsed rows give one added line and duplicates = 1.
            if (key in existingKeys) { duplicates++ }
            else { existingKeys.add(key); toAdd.add(p) }
        }
        // With nothing new, no source is created, no ids are consumed and no relinking runs. The
        // result still carries the existing source when it was found.
        if (toAdd.isEmpty()) {
            return ImportResult(existingSourceId?.let { findSource(it) }, 0, duplicates, OrphelinsSummary.EMPTY)
        }
        // The snapshot must be taken before the new lines exist, because buildReport measures
        // every change against it.
        val cached = collectDayCaches()
        // Reuses the given source when that id is found. Otherwise, including when the id is
        // unknown, it creates a new source stamped to the minute with count 0 and registers it.
        val source = existingSourceId?.let { findSource(it) } ?: ReleveSource(
            nextId++,
            nom,
            now.format(DateFormats.isoMinuteFormat),
            0,
            mode,
        ).also { sources.add(it) }
        for (p in toAdd) {
            val line = ReleveLine(
                nextId++,
                p.date?.takeIf { DateFormats.isValidDate(it) },
                trimToNull(p.ref),
                trimToNull(p.carte),
                p.cts,
                source.id,
                p.text,
            )
            statementLines.add(line)
            linesById[line.id] = line
        }
        // Only lines actually added raise the source's count; duplicates are not counted.
        source.lineCount += toAdd.size
        linesChanged = true
        dirty = true
        // buildReport relinks tickets on every day, so the new lines can be matched to tickets of
        // any date, not just the imported dates.
        val summary = buildReport(this, cached, now)
        return ImportResult(source, toAdd.size, duplicates, summary)
    }

    /**
     * Maps each date to the ids of the lines on that date that no ticket links. Undated lines are
     * left out; collectDayCaches stores these sets and buildReport compares them later.
     */
    fun groupLinesByDate(): HashMap<String, HashSet<Long>> {
        val linked = collectLinkedIds()
        val result = HashMap<String, HashSet<Long>>()
        for (line in statementLines) {
            val id = line.id
            val date = line.date ?: continue
            if (id in linked) continue
            result.getOrPut(date) { HashSet() }.add(id)
        }
        return result
    }

    /**
     * Collects every line id that some ticket currently points to, across all days.
     */
    fun collectLinkedIds(): HashSet<Long> {
        val linked = HashSet<Long>()
        for (day in days.values) for (t in day.items) {
            t.ligneId?.let { linked.add(it) }
        }
        return linked
    }

    /**
     * Linear scan over all days; returns the first ticket with that id, or null.
     */
    fun findTicket(id: Long): Ticket2? {
        for (day in days.values) for (t in day.items) if (t.id == id) return t
        return null
    }

    /**
     * Looks for a ticket that is the same payment as the given data, skipping excludeId. The
     * amount must always match. When both sides have a reference, the references must be equal and
     * the cards must be equal, where two null cards count as equal. Otherwise it needs a non-null
     * card, a non-blank hour, and an equal card, hour and date. Example: same amount, both
     * references "123", cards "A" and "A" → match; with the ticket's reference blank it falls back
     * to card + hour + date.
     */
    fun findMatchingTicket(
        cts: Long,
        ref: String?,
        card: String?,
        date: String?,
        hour: String?,
        excludeId: Long?,
    ): Ticket2? {
        val refN = trimToNull(ref)
        val cardN = trimToNull(card)
        for (day in days.values) for (t in day.items) {
            if (excludeId != null && t.id == excludeId) continue
            if (t.cts != cts) continue
            val tRef = trimToNull(t.stan)
            val sameTicket = if (refN != null && tRef != null)
                refN == tRef && cardN == trimToNull(t.carte)
            else
                cardN != null && cardN == trimToNull(t.carte) &&
                    !hour.isNullOrBlank() && hour == t.heure && date == t.date
            if (sameTicket) return t
        }
        return null
    }

    /**
     * Pairs the ticket with its linked line, which is null when the ticket has no link or the id
     * is not in linesById.
     */
    fun describeTicketLink(t: Ticket2): PendingItem {
        val line = t.ligneId?.let { linesById[it] }
        if (line != null) findSource(line.sourceId)
        val latest = latestStatementDate()
        if (latest != null) latest.compareTo(t.journee)
        return PendingItem(t, line)
    }

    /**
     * Rebuilds ticket-to-line links. Links that still qualify are kept; every other open ticket is
     * unlinked and then rematched in three passes of decreasing strictness over the lines still
     * free. Each line ends up linked to at most one ticket.
     */
    fun linkStatementLines() {
        val used = HashSet<Long>()
        val unlinked = ArrayList<Ticket2>()
        for (day in days.values) {
            // Ticket ids are visited in ascending order, so when two tickets point to the same
            // line, the lower id keeps it.
            for (t in day.items.sortedBy { it.id }) {
                // A regularised ticket (regleLe set) never keeps or gets a line.
                if (t.regleLe != null) {
                    t.ligneId = null
                    t.parMontant = false
                    continue
                }
                val line = t.ligneId?.let { linesById[it] }
                // A link survives only if the day is recorded, the line is not yet claimed, the
                // cards do not conflict (null acts as a wildcard), the amount or the reference
                // agrees, and the ticket is in a paid or gap state.
                if (day.isRecorded() && line != null && line.id !in used &&
                    (t.carte == null || line.card == null || t.carte == line.card) &&
                    (line.cents == t.cts || (!t.stan.isNullOrBlank() && line.ref == t.stan)) &&
                    (t.etat == ControleProgress.VERSE ||
                        t.etat == ControleProgress.RETROUVE ||
                        t.etat == ControleProgress.ECART)
                ) {
                    used.add(line.id)
                    continue
                }
                // Any other ticket loses its link and amount flag, and goes into the pool to be
                // matched again.
                t.ligneId = null
                t.parMontant = false
                unlinked.add(t)
            }
        }
        if (unlinked.isEmpty()) return
        // Free lines are ordered by date, reference, then id, with null dates and references
        // first. minByOrNull keeps the first of equal candidates, so this order breaks ties in
        // every pass.
        val remaining = statementLines.filter { it.id !in used }.sortedWith(DATE_ORDER_REF)
        val candidates = remaining.map { l ->
            TicketLine(l.id, l.cents, l.date, l.ref, l.card, l.text, "")
        }
        if (candidates.isEmpty()) return
        val unlinkedById = unlinked.associateBy { it.id }
        // For matching, each pool ticket uses its own date and falls back to its day's date.
        val pool = unlinked.map { t ->
            Ticket(
                t.id, t.cts, t.date ?: t.journee, t.heure, t.stan, t.carte,
                t.auth, t.photo, 0, null,
            )
        }
        // Window in days for amount-only matches; matches that also share a card may be up to
        // seven days apart.
        val maxDays = 3L
        val maxDaysWithCard = 7L
        val byRef = HashMap<String, MutableList<TicketLine>>()
        val byAmount = HashMap<Long, MutableList<TicketLine>>()
        // Each line's date as an epoch day, or null when it is missing or does not parse.
        val epochDays = HashMap<Long, Long?>()
        for (c in candidates) {
            c.ref?.let { byRef.getOrPut(it) { ArrayList() }.add(c) }
            byAmount.getOrPut(c.cts) { ArrayList() }.add(c)
            epochDays[c.id] = c.date?.let {
                try {
                    LocalDate.parse(it).toEpochDay()
                } catch (_: Exception) {
                    null
                }
            }
        }
        val taken = HashSet<Long>()
        val pending = LinkedHashMap<Long, IdFlagPair>()
        val sortedPool = pool.sortedBy { it.id }
        // First pass: same STAN, preferring the same amount.
        for (p in sortedPool) {
            // A line with the same reference wins even if its amount differs; a different card
            // excludes it unless one of the two cards is null.
            val stan = p.stan?.takeUnless { it.isBlank() } ?: continue
            val best = byRef[stan]
                ?.filter { it.id !in taken && (p.carte == null || it.carte == null || p.carte == it.carte) }
                ?.minByOrNull { if (it.cts == p.cts) 0 else 1 }
                ?: continue
            pending[p.id] = IdFlagPair(best.id, false)
            taken.add(best.id)
        }
        // Second pass: same amount and same card, closest day.
        for (p in sortedPool) {
            if (p.id in pending) continue
            // This pass needs a ticket card and a line with that exact card, the same amount, and
            // a date within the seven-day window.
            val carte = p.carte ?: continue
            val day = p.date?.let {
                try {
                    LocalDate.parse(it).toEpochDay()
                } catch (_: Exception) {
                    null
                }
            }
            val best = byAmount[p.cts]
                ?.filter { it.id !in taken && it.carte == carte && isWithinDays(epochDays, day, it, maxDaysWithCard) }
                ?.minByOrNull { dayDistance(epochDays, day, it) }
                ?: continue
            pending[p.id] = IdFlagPair(best.id, false)
            taken.add(best.id)
        }
        // Third pass: same amount only, flagged as matched by amount.
        for (p in sortedPool) {
            // Only reached when one of the two cards is null. The link is flagged true, which
            // renderDay shows as "rapproché par le montant". Example: a 1250-cent ticket without a
            // card and a 1250-cent line two days later links here; one five days away does not.
            if (p.id in pending) continue
            val day = p.date?.let {
                try {
                    LocalDate.parse(it).toEpochDay()
                } catch (_: Exception) {
                    null
                }
            }
            val best = byAmount[p.cts]
                ?.filter {
                    it.id !in taken && (p.carte == null || it.carte == null) &&
                        isWithinDays(epochDays, day, it, maxDays)
                }
                ?.minByOrNull { dayDistance(epochDays, day, it) }
                ?: continue
            pending[p.id] = IdFlagPair(best.id, true)
            taken.add(best.id)
        }
        // Links are written only after all passes. Because taken is shared across passes, no line
        // is given to two tickets.
        for ((ticketId, link) in pending) {
            val t = unlinkedById[ticketId]!!
            t.ligneId = link.id
            t.parMontant = link.flagged
        }
    }

    /**
     * Renders one day as French text from dayView: a header, then the counts and totals for
     * tickets and statement lines. After that come sections for unpaid, pending, orphan-line, gap,
     * paid, regularised and history entries, each printed only when it is non-empty.
     */
    fun renderDay(date: String): String {
        val summary = dayView(date)
        val missing = summary.missingLines
        val prescribed = summary.reimbursements
        val onlyImported = summary.pendingLines
        val shifts = summary.extraLines
        val orphans = summary.items
        val matched = summary.ticketLines
        val day = summary.date
        val s = buildString {
            val dayLabel = DateFormats.formatFrenchDate(day).replaceFirstChar { it.lowercase(Locale.FRANCE) }
            appendLine("TickCheck — journée du $dayLabel ${day.take(4)}")
            appendLine(summary.statusLabel())
            val prescribedAt = summary.prescription?.reference
            if (prescribedAt != null) {
                val updated = summary.prescription?.comment
                    ?.let { " · mise à jour le ${DateFormats.formatDayMonth(it)}" } ?: ""
                appendLine("Enregistrée le ${DateFormats.formatDateTime(prescribedAt)}$updated")
            }
            val nbTickets = (summary.prescription?.items ?: emptyList<Ticket2>()).size
            appendLine(
                "Tickets : $nbTickets ticket${if (nbTickets > 1) "s" else ""} · " +
                    "${summary.totalPrescribed().montant()}",
            )
            // The statement count includes matched lines, gap lines and lines with no ticket, so
            // it can differ from the ticket count.
            val nbLines = matched.size + shifts.size + orphans.size
            appendLine(
                "Relevé : $nbLines ligne${if (nbLines <= 1) "" else "s"} · ${summary.totalPaid().montant()}",
            )
            if (missing.isNotEmpty()) {
                appendLine()
                appendLine("Non versés (${missing.size}) — ${summary.totalMissing().montant()}")
                for (m in missing) appendLine(ticketLine(m))
            }
            if (onlyImported.isNotEmpty()) {
                appendLine()
                appendLine(
                    "En attente du relevé (${onlyImported.size}) — " +
                        "${onlyImported.sumOf { t -> t.cts }.montant()}",
                )
                for (o in onlyImported) appendLine(ticketLine(o))
            }
            if (orphans.isNotEmpty()) {
                appendLine()
                appendLine("Sans ticket (${orphans.size}) — ${orphans.sumOf { o -> o.cents }.montant()}")
                for (o in orphans) {
                    val rf = o.ref ?: "—"
                    val cd = o.card ?: "—"
                    appendLine("- ${o.cents.montant()} · REF ${rf} · carte ${cd}")
                }
            }
            if (shifts.isNotEmpty()) {
                appendLine()
                appendLine("Écarts (${shifts.size})")
                for ((o, line) in shifts) {
                    val cts = o.cts.montant()
                    val paidAmount = line.cents.montant()
                    // The signed difference is line minus ticket: a 1000-cent ticket paid as 950
                    // shows −50 cents.
                    val delta = (line.cents - o.cts).montant(signed = true)
                    val stan = o.stan ?: "—"
                    append("- Ticket $cts, relevé $paidAmount ($delta)")
                    appendLine(" · STAN $stan")
                }
            }
            if (matched.isNotEmpty()) {
                appendLine()
                appendLine(
                    "Versés (${matched.size}) — ${matched.sumOf { (t) -> t.cts }.montant()}",
                )
                // Among paid tickets, only those matched by amount or paid on a different date get
                // their own line; the others appear only in the section total.
                val displayed = matched.filter { (t, line) ->
                    t.parMontant || (line.date != null && line.date != day)
                }
                for ((t, line) in displayed) {
                    val detail = ticketLine(t)
                    val paidOn = line.date
                        ?.takeIf { it != day }
                        ?.let { " · versé le ${DateFormats.formatDayMonth(it)}" }
                        ?: ""
                    val flag = if (t.parMontant) " · rapproché par le montant" else ""
                    appendLine(detail + paidOn + flag)
                }
            }
            if (prescribed.isNotEmpty()) {
                appendLine()
                appendLine(
                    "Régularisés (${prescribed.size}) — ${prescribed.sumOf { o -> o.cts }.montant()}",
                )
                for (o in prescribed) {
                    val detail = ticketLine(o)
                    appendLine(detail + " · le ${DateFormats.formatDayMonth(o.regleLe)}")
                }
            }
            summary.prescription?.let { p ->
                if (p.extras.isNotEmpty()) {
                    appendLine()
                    appendLine("Historique")
                    for (note in p.extras) {
                        appendLine("- ${DateFormats.formatDayMonth(note.timestamp)} : ${note.text}")
                    }
                }
            }
        }
        // Every appendLine leaves a trailing newline; trimEnd drops it.
        return s.trimEnd()
    }

    /**
     * Describes where a line sits: by its date when it has one, otherwise by its source name, or
     * by "sans date" when the source is not found.
     */
    fun describeStatementLine(line: ReleveLine?): String = when {
        line == null -> "sur le relevé"
        line.date != null -> "sur le relevé du ${DateFormats.formatDayMonth(line.date)}"
        else -> "sur le relevé « ${findSource(line.sourceId)?.name ?: "sans date"} »"
    }

    /**
     * Sorts the day's tickets into regularised, unlinked, matched and gap groups, and collects the
     * lines dated that day that no ticket links.
     */
    fun dayView(date: String): TicketSummary {
        val day = days[date]
        val matched = ArrayList<Pair<Ticket2, ReleveLine>>()
        val shifts = ArrayList<Pair<Ticket2, ReleveLine>>()
        val missing = ArrayList<Ticket2>()
        val onlyImported = ArrayList<Ticket2>()
        val prescribed = ArrayList<Ticket2>()
        val latest = latestStatementDate()
        // The string comparison tells whether any imported line is dated on or after this day.
        // Only then does an unlinked ticket count as missing rather than waiting for the
        // statement.
        val statementKnown = latest != null && latest >= date
        for (t in day?.items ?: emptyList<Ticket2>()) {
            val line = t.ligneId?.let { linesById[it] }
            when {
                // The branch order matters: a regularised ticket is classed as such even if it
                // still has a line.
                t.regleLe != null -> prescribed.add(t)
                line == null -> if (statementKnown) missing.add(t) else onlyImported.add(t)
                line.cents == t.cts -> matched.add(t to line)
                else -> shifts.add(t to line)
            }
        }
        // Orphan lines are those dated this day that no ticket on any day links, listed by
        // ascending id.
        val linked = collectLinkedIds()
        val orphans = statementLines
            .filter { it.date == date }
            .sortedBy { it.id }
            .filter { it.id !in linked }
        return TicketSummary(
            date, day, matched, shifts, missing,
            onlyImported, ArrayList(orphans), prescribed, latest,
        )
    }

    fun getDay(date: String): Prescription? = days[date]

    /** A ticket changed outside the ledger's own functions: the days must be saved again. */
    fun updateTicket(t: Ticket2) {
        // Only an id present in the ledger marks it dirty; the ticket object itself is not stored.
        if (findTicket(t.id) != null) dirty = true
    }

    /**
     * Latest line date by string order, or null when no line has a date.
     */
    fun latestStatementDate(): String? =
        statementLines.mapNotNull { it.date }.maxOrNull()

    /**
     * Records a day the first time it is opened, creating it if needed. It returns the day, its
     * unpaid and pending tickets and the change report, which is empty when the day was already
     * recorded.
     */
    fun openDay(date: String, maintenant: LocalDateTime): DayClosure {
        require(DateFormats.isValidDate(date)) { "journée invalide : $date" }
        val day = days.getOrPut(date) { Prescription(date) }
        // This is the day's own list, not a copy, so the filters below see the states buildReport
        // recomputes.
        val ticketsSnapshot = day.items
        var report = OrphelinsSummary.EMPTY
        if (!day.isRecorded()) {
            // The snapshot is taken before the state changes, so this day has no cache entry.
            // buildReport then only renders its card label instead of reporting every ticket as
            // new.
            val cached = collectDayCaches()
            day.state = ControleState.ENREGISTREE
            day.reference = maintenant.format(DateFormats.isoMinuteFormat)
            day.comment = null
            dirty = true
            report = buildReport(this, cached, maintenant)
        }
        val orphans = ticketsSnapshot.filter { it.etat == ControleProgress.ORPHELIN }
        val pendingItems = ticketsSnapshot.filter { it.etat == ControleProgress.EN_ATTENTE }
        return DayClosure(day, orphans, report, pendingItems)
    }

    /**
     * Snapshots each recorded day for buildReport. The snapshot holds each ticket's state, amount,
     * reference and card by id, the unlinked line ids for that date, and the sum of its unpaid
     * amounts.
     */
    fun collectDayCaches(): HashMap<String, CacheState> {
        val indexByDate = groupLinesByDate()
        val out = HashMap<String, CacheState>()
        for (day in days.values) {
            val dateKey = day.date
            val items = day.items
            if (day.isRecorded()) {
                val snapshot = items.associateBy(
                    { t -> t.id },
                    { t -> TicketLabelBuilder(t.etat, t.cts, t.stan, t.carte) },
                )
                val linesForDate = indexByDate[dateKey] ?: emptySet<Long>()
                var orphanTotal = 0L
                for (o in items) if (o.etat == ControleProgress.ORPHELIN) orphanTotal += o.cts
                out[dateKey] = CacheState(snapshot, linesForDate, orphanTotal)
            }
        }
        return out
    }

    /**
     * Recomputes every ticket's state from its link and the latest statement date. It sets
     * retrouveLe to today when a previously unpaid ticket now has a line; a ticket with no line
     * loses retrouveLe.
     */
    fun updateTicketStates(today: String?) {
        val latest = latestStatementDate()
        for (day in days.values) {
            // A statement covering this day (or a later one) has been imported.
            val laterKnown = latest != null && latest >= day.date
            for (t in day.items) {
                if (!day.isRecorded()) {
                    // Tickets of an unrecorded day are always in progress, whatever their links.
                    t.etat = ControleProgress.EN_COURS
                    t.retrouveLe = null
                    continue
                }
                val ls = t.ligneId?.let { linesById[it] }
                val newState = run {
                    // Records whether the ticket was unpaid before this update, which is what
                    // marks a ticket that now has a line as found.
                    val ready = t.etat == ControleProgress.ORPHELIN
                    when {
                        t.regleLe != null -> ControleProgress.VERSE
                        ls == null -> { t.retrouveLe = null; if (laterKnown) ControleProgress.ORPHELIN else ControleProgress.EN_ATTENTE }
                        // A differing amount means a gap. Coming from unpaid, it also stamps
                        // retrouveLe, which can be null when today is null.
                        ls.cents != t.cts -> { if (ready) t.retrouveLe = today; ControleProgress.ECART }
                        else -> when {
                            // Found keeps its state on later updates while the amounts still
                            // match; otherwise a matched ticket is paid. Example: an unpaid ticket
                            // whose line arrives with today set becomes found.
                            ready && today != null -> { t.retrouveLe = today; ControleProgress.RETROUVE }
                            t.etat == ControleProgress.RETROUVE -> ControleProgress.RETROUVE
                            else -> ControleProgress.VERSE
                        }
                    }
                }
                t.etat = newState
            }
        }
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun buildReport(
            ledger: Ledger,
            dayCaches: HashMap<String, CacheState>,
            time: LocalDateTime,
            corrected: Set<Long> = emptySet(),
            previousDays: Map<Long, String> = emptyMap(),
        ): OrphelinsSummary {
            // The report date is both today for updateTicketStates and the date on every history
            // entry.
            val dateStr = time.toLocalDate().toString()
            ledger.linkStatementLines()
            ledger.updateTicketStates(dateStr)
            val linesById = ledger.linesById
            val lineIndex = ledger.groupLinesByDate()
            val latest = ledger.latestStatementDate()
            val found = ArrayList<Ticket2>()
            val foundWithGap = ArrayList<Ticket2>()
            val noLongerPaid = ArrayList<Ticket2>()
            val nouvellementOrphelins = ArrayList<Ticket2>()
            val modifiedDays = ArrayList<String>()
            val arrivalDays = ArrayList<String>()
            for (day in ledger.days.values) {
                val history = day.extras
                val items = day.items
                val timestamp = day.date
                if (!day.isRecorded()) continue
                // A recorded day with no snapshot, as on its first opening, only gets its label
                // rendered and is not compared.
                val ago = dayCaches[timestamp] ?: run {
                    day.cardLabel = ledger.renderDay(timestamp)
                    continue
                }
                val indexedTickets = ago.ids
                val itemLabels = ago.entries
                // Starts from the cached unpaid total, the third value collectDayCaches gave
                // CacheState.
                var orphanTotal = ago.timestamp
                val rowChanges = ArrayList<String>()

                // Records a change and how it moves the missing total.
                fun addGapMessage(description: String, diff: Long) {
                    // Example: a total of 2000 cents and a diff of +500 gives "Manque : 2000 →
                    // 2500" in money format, and the running total becomes 2500.
                    rowChanges += "$description. Manque : ${orphanTotal.montant()} → ${(orphanTotal + diff).montant()}"
                    orphanTotal += diff
                }

                var known = 0
                var nVerse = 0
                var nNonVerse = 0
                var nEcart = 0
                for (o in items.sortedBy { it.id }) {
                    val oId = o.id
                    val oldKey = itemLabels[oId]
                    if (oldKey != null) known += 1
                    val state = o.etat
                    // The diff is the ticket's unpaid amount now minus then. For example, a
                    // 1500-cent ticket going from unpaid to paid gives −1500.
                    val totalAmount = if (state == ControleProgress.ORPHELIN) o.cts else 0L
                    val dailyAmount = if (oldKey != null && oldKey.state == ControleProgress.ORPHELIN) oldKey.number else 0L
                    val diff = totalAmount - dailyAmount
                    val duplicated = o.ligneId?.let { linesById[it] }
                    val validConsolidated = state == ControleProgress.VERSE ||
                        state == ControleProgress.RETROUVE ||
                        state == ControleProgress.ECART
                    // A ticket missing from the snapshot is new to the day. previousDays tells
                    // whether it was moved here from another day or added later.
                    val description: String? = if (oldKey == null) {
                        val txt = if (previousDays.containsKey(oId)) "rangé dans cette journée" else "ajouté après coup"
                        when {
                            o.regleLe != null -> null
                            state == ControleProgress.ORPHELIN ->
                                "${ticketLabel(o.stan, o.cts, o.carte)} $txt : non versé"
                            state == ControleProgress.EN_ATTENTE ->
                                "${ticketLabel(o.stan, o.cts, o.carte)} $txt : en attente du relevé"
                            state == ControleProgress.ECART ->
                                "${ticketLabel(o.stan, o.cts, o.carte)} $txt : ${describeGap(ledger, duplicated)}"
                            else ->
                                "${ticketLabel(o.stan, o.cts, o.carte)} $txt : versé ${ledger.describeStatementLine(duplicated)}"
                        }
                    } else {
                        val was = oldKey.state
                        val consolidated = was == ControleProgress.VERSE ||
                            was == ControleProgress.RETROUVE ||
                            was == ControleProgress.ECART
                        // Only the first matching branch applies, so found-with-gap must come
                        // before the general found case.
                        when {
                            was == ControleProgress.ORPHELIN && state == ControleProgress.ECART -> {
                                foundWithGap.add(o)
                                "${ticketLabel(o.stan, o.cts, o.carte)} retrouvé ${ledger.describeStatementLine(duplicated)}" +
                                    " avec un écart de montant (${(duplicated?.cents ?: 0L).montant()})"
                            }
                            was == ControleProgress.ORPHELIN && validConsolidated -> {
                                found.add(o)
                                "${ticketLabel(o.stan, o.cts, o.carte)} retrouvé ${ledger.describeStatementLine(duplicated)}"
                            }
                            was == ControleProgress.ORPHELIN && state == ControleProgress.EN_ATTENTE ->
                                "${ticketLabel(o.stan, o.cts, o.carte)} de nouveau en attente du relevé"
                            // A pending ticket turning unpaid moves the total without a note of
                            // its own; it is counted in the arrival note instead. Returning null
                            // keeps addGapMessage from adding diff a second time.
                            was == ControleProgress.EN_ATTENTE && state == ControleProgress.ORPHELIN -> {
                                nouvellementOrphelins.add(o)
                                orphanTotal += diff
                                nNonVerse++
                                null
                            }
                            was == ControleProgress.EN_ATTENTE && state == ControleProgress.ECART -> {
                                nEcart += 1
                                null
                            }
                            was == ControleProgress.EN_ATTENTE && validConsolidated -> {
                                nVerse += 1
                                null
                            }
                            consolidated && state == ControleProgress.ORPHELIN -> {
                                noLongerPaid.add(o)
                                "${oldKey.buildLabel()} n'est plus sur le relevé"
                            }
                            consolidated && state == ControleProgress.EN_ATTENTE -> {
                                noLongerPaid.add(o)
                                "${oldKey.buildLabel()} n'est plus sur le relevé : en attente du relevé"
                            }
                            was == ControleProgress.ECART && validConsolidated && state != ControleProgress.ECART ->
                                "${ticketLabel(o.stan, o.cts, o.carte)} : écart de montant résolu"
                            was != ControleProgress.ECART && state == ControleProgress.ECART ->
                                "${ticketLabel(o.stan, o.cts, o.carte)} : ${describeGap(ledger, duplicated)}"
                            oId in corrected ->
                                if (oldKey.number != o.cts)
                                    "${oldKey.buildLabel()} corrigé : ${o.cts.montant()}"
                                else "${oldKey.buildLabel()} corrigé"
                            else -> null
                        }
                    }
                    if (description != null) addGapMessage(description, diff)
                }
                // When fewer snapshot ids than stored were seen, some tickets left the day; only
                // then are current ids collected to find them.
                val currentIds = if (known != itemLabels.size) items.map { t -> t.id }.toSet() else null
                if (currentIds != null) {
                    // Sorted by id so the removal notes come out in a stable order; removing an
                    // unpaid ticket lowers the total by its amount.
                    for ((id, line) in itemLabels.toSortedMap()) {
                        if (id !in currentIds) {
                            val sourceDay = previousDays[id]
                            val origin = sourceDay?.let { "rangé dans la journée du ${DateFormats.formatDayMonth(it)}" } ?: "supprimé"
                            val desc = "${line.buildLabel()} $origin"
                            val lost = if (line.state == ControleProgress.ORPHELIN) line.number else 0L
                            addGapMessage(desc, -lost)
                        }
                    }
                }
                val currentPending = lineIndex[timestamp] ?: emptySet<Long>()
                // A note about the statement alone is written only when no ticket change was
                // recorded for the day.
                if (rowChanges.isEmpty() && currentPending != indexedTickets) {
                    rowChanges += "relevé modifié : montants sans ticket ${indexedTickets.size} → ${currentPending.size}"
                }
                // Transitions out of pending are summed into one arrival note per day, naming the
                // latest statement date.
                val arrivals = nVerse + nNonVerse + nEcart
                if (arrivals > 0) {
                    val latestLabel = DateFormats.formatDayMonth(latest)
                    val matchedS = if (nVerse > 1) "s" else ""
                    val orphanS = if (nNonVerse > 1) "s" else ""
                    val ecarts = if (nEcart > 0) ", $nEcart écart${if (nEcart > 1) "s" else ""}" else ""
                    val noteText =
                        "Relevé du $latestLabel arrivé : $nVerse versé$matchedS, $nNonVerse non versé$orphanS$ecarts"
                    history += HistoryEntry(dateStr, noteText)
                    arrivalDays += timestamp
                }
                if (rowChanges.isNotEmpty() || arrivals != 0) {
                    for (note in rowChanges) history += HistoryEntry(dateStr, note)
                    // Only ticket-level changes set the day's comment and list it as modified;
                    // arrivals alone do not.
                    if (rowChanges.isNotEmpty()) { day.comment = dateStr; modifiedDays += timestamp }
                    day.cardLabel = ledger.renderDay(timestamp)
                }
            }
            // The ledger is marked dirty only when some day received notes.
            if (modifiedDays.isNotEmpty() || arrivalDays.isNotEmpty())
                ledger.dirty = true
            return OrphelinsSummary(found, foundWithGap, noLongerPaid, modifiedDays, nouvellementOrphelins, arrivalDays)
        }

        @JvmStatic
        fun buildGroup(
            linkedIds: HashSet<Long>,
            nom: String?,
            items: ArrayList<ReleveLine>,
        ): ReleveBatch {
            // Counts the lines in the batch that no ticket links.
            val noMatch = if (items.isEmpty()) 0 else items.count { it.id !in linkedIds }
            return ReleveBatch(nom, items, noMatch)
        }

        @JvmStatic
        fun buildOverview(ledger: Ledger, date: LocalDate): OrphanOverview {
            val paiementsEnAttente = mutableListOf<JourneeGroup>()
            val messagesRecents = mutableListOf<JourneeGroup>()
            val normalPaiements = mutableListOf<PendingItem>()
            val oldestKept = date.minusDays(30).toString()
            for (d in ledger.days.values) {
                val items = d.items
                val journee = d.date
                // An unparseable day date gives an age of 0.
                val ago = try {
                    ChronoUnit.DAYS.between(LocalDate.parse(journee), date)
                } catch (_: Exception) {
                    0L
                }
                val nEn = items.filter { it.etat == ControleProgress.ORPHELIN }
                    .sortedBy { it.heure ?: it.journee }
                    .map { TimedTicket(it, ago) }
                if (nEn.isNotEmpty()) {
                    paiementsEnAttente.add(JourneeGroup(journee, ArrayList(nEn)))
                }
                val nAttente = items.filter { it.etat == ControleProgress.EN_ATTENTE }
                    .sortedBy { it.heure ?: it.journee }
                    .map { TimedTicket(it, ago) }
                if (nAttente.isNotEmpty()) {
                    messagesRecents.add(JourneeGroup(journee, ArrayList(nAttente)))
                }
                for (t in items) {
                    if (t.etat != ControleProgress.RETROUVE) continue
                    val retrouveLe = t.retrouveLe ?: ""
                    // Comparing strings against the cutoff drops found tickets older than 30 days.
                    // A missing retrouveLe becomes the empty string, which sorts first and is
                    // therefore always dropped.
                    if (retrouveLe < oldestKept) continue
                    val line = t.ligneId?.let { ledger.linesById[it] }
                    if (line != null) ledger.findSource(line.sourceId)
                    normalPaiements.add(PendingItem(t, line))
                }
            }
            normalPaiements.sortWith(compareByDescending<PendingItem> { it.ticket.retrouveLe })
            return OrphanOverview(paiementsEnAttente, normalPaiements, messagesRecents)
        }

        @JvmStatic
        fun deleteTicket(ledger: Ledger, id: Long): Wrapper? {
            val now = LocalDateTime.now()
            val ticket = ledger.findTicket(id) ?: return null
            val cached = ledger.collectDayCaches()
            val day = ledger.days[ticket.journee]!!
            day.items.remove(ticket)
            // An unrecorded day left empty is dropped; a recorded day stays even with no tickets.
            if (day.items.isEmpty() && !day.isRecorded()) ledger.days.remove(day.date)
            ledger.dirty = true
            val report = buildReport(ledger, cached, now)
            return Wrapper(listOf(ticket), report)
        }

        @JvmStatic
        fun describeGap(ledger: Ledger, releve: ReleveLine?): String =
            "écart de montant ${ledger.describeStatementLine(releve)}" +
                " (${(releve?.cents ?: 0L).montant()})"

        /**
         * Ascending by date, then reference, then id; compareBy puts null dates and references
         * first.
         */
        @JvmField
        val DATE_ORDER_REF: Comparator<ReleveLine> =
            compareBy({ it.date }, { it.ref }, { it.id })

        @JvmStatic
        fun trimToNull(s: String?): String? {
            val t = s?.trim()
            return if (t.isNullOrEmpty()) null else t
        }

        @JvmStatic
        fun nonEmptyOtherDate(journee: String, s: String?): String? =
            if (s.isNullOrBlank() || s == journee) null else s
    }
}
