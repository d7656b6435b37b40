/*
 * Shows the working day of one date as three tabs, Tickets, Relevé and Contrôle, or only the
 * relevé when no date is given, with an action zone and a tab strip at the bottom. onCreate builds
 * the fixed view tree once, and every lateinit view used by refreshContent and updateStickyHeader
 * comes from it. Each resume reloads AppStore with a RefreshCallback. refreshContent reads
 * AppStore.currentSource and rebuilds the list items, the column header, the bottom buttons and
 * the tabs from selectedDate and selectedOnglet. The row builders and addSection turn tickets and
 * statement lines into SummaryRow values, and editTicket and editLine open correction sheets whose
 * save actions receive the same Ledger.
 */
package ma.evvavo

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import outils.amountText
import outils.button
import outils.columnHeader
import outils.contentItem
import outils.createRecyclerList
import outils.dp
import outils.formatCents
import outils.horizontalLayout
import outils.iconView
import outils.layoutParams
import outils.linkButton
import outils.monoTypeface
import outils.pressedBackground
import outils.sectionRow
import outils.setMargins
import outils.setVisible
import outils.spokenAmount
import outils.statusRow
import outils.textView
import outils.verticalLayout
import app.evvavo.task.ScanTaskRunnable as ScrollRunnable
import app.ui2.PharmacieStore as AppStore
import app.ui2.BaseActivity
import app.ui2.MatchKind as ButtonStyle
import app.ui2.CaptureMode
import app.ui2.ContentRenderer
import app.ui2.ContextualClickListener
import app.ui2.TicketPanelBuilder as ControlReportBuilder
import app.ui2.DateFormats
import app.ui2.ReleveBatch as DayGroup
import app.ui2.TypefaceSpan as FontSpan
import app.ui2.ViewItem as FooterItem
import app.ui2.FileLoader
import app.ui2.JourneeAction2 as JourneeAction
import app.ui2.LabeledEditField
import app.ui2.Ledger
import app.ui2.ListItem
import app.ui2.ServiceProvider as NoAction
import app.ui2.LayoutBuilderFunction as NoticeBuilder
import app.ui2.PaymentStatus
import app.ui2.ContextualClickListener as PhotoClickListener
import app.ui2.TicketValueMapper as PlaceholderBuilder
import app.ui2.RefreshCallback
import app.ui2.ReleveLine
import app.ui2.RouleauItemAdapter
import app.ui2.ScanLauncher as ScanAction
import app.ui2.ActionRunnable as ShareAction
import app.ui2.SheetDialog
import app.ui2.ShiftSettings
import app.ui2.TicketSummaryBuilder as ShiftSummaryBuilder
import app.ui2.StatusKind
import app.ui2.SummaryItem
import app.ui2.SummaryRow
import app.ui2.SummaryRowView
import app.ui2.ClickHandler as TabClickListener
import app.ui2.Ticket2 as Ticket
import app.ui2.JourneeActionTask as TicketClickListener
import app.ui2.TicketDialogAction
import app.ui2.TicketListAdapter
import app.ui2.ControleProgress as TicketOrigin
import app.ui2.TicketRowView
import app.ui2.TicketSaveAction
import app.ui2.ReleveImportCallback
import app.ui2.ReleveSaveAction
import app.ui2.FileOutcome
import app.ui2.ToggleClickListener

/**
 * Journée d'un TPE : onglets Tickets, Relevé et Contrôle, avec la zone d'actions en bas.
 */
open class JourneeActivity : BaseActivity() {

    /**
     * Date shown by the screen, read from the "date" extra. When it is null the screen shows only
     * the relevé: the title reads "Relevé", the tabs are hidden and the selected tab is forced to
     * TAB_RELEVE.
     */
    @JvmField var selectedDate: String? = null
    /**
     * Index of the active tab, one of TAB_TICKETS, TAB_RELEVE or TAB_CONTROLE. It is saved in
     * onSaveInstanceState and compared against each index in addTab.
     */
    @JvmField var selectedOnglet: Int = 0
    /**
     * Date the relevé list tries to bring to the top on its first build. It comes from the
     * "position" extra and falls back to selectedDate.
     */
    var scrollDate: String? = null
    /**
     * While true, the relevé scan and import buttons are disabled and the empty-relevé placeholder
     * is not added.
     */
    @JvmField var loading: Boolean = false
    var pending: Boolean = false
    /**
     * While false, the section keyed "verses" shows at most 20 rows, followed by a link to show
     * the rest.
     */
    @JvmField var expandedVerses: Boolean = false
    /**
     * Notice shown above the relevé groups. refreshContent sets it only while it is null, so the
     * first notice set is kept on later refreshes.
     */
    @JvmField var sansTicketNotice: Pair<StatusKind, String>? = null
    /**
     * Message shown as a VERSE status row at the top of the Contrôle tab's action zone when
     * non-null.
     */
    @JvmField var banner: String? = null
    /** The relevé's sources are all listed, not only their count. */
    @JvmField var expanded: Boolean = false

    /**
     * Title view returned by createHeaderBar; refreshContent sets its text to "Relevé" or to the
     * formatted date.
     */
    lateinit var titreVue: TextView

    // Rubrique des colonnes, ancrée au-dessus de la liste.
    lateinit var colonnes: FrameLayout

    // En-tête du jour collé sous la rubrique, sur l'onglet relevé.
    lateinit var collant: SummaryRowView
    /**
     * List shared by all three tabs. Its scroll listener keeps the sticky day header in step with
     * the first visible row.
     */
    lateinit var rv: RecyclerView
    /**
     * Adapter whose items are replaced as a whole on each refresh; updateStickyHeader indexes into
     * them by adapter position.
     */
    lateinit var liste: TicketListAdapter
    /**
     * Action zone above the tabs, emptied and refilled by each refreshContent.
     */
    lateinit var zoneBas: LinearLayout
    /**
     * Tab strip, rebuilt by addTab calls at the end of refreshContent.
     */
    lateinit var onglets: LinearLayout

    // Le défilement vers la date demandée n'a lieu qu'au premier affichage.
    @JvmField var pendingScroll: Boolean = true
    /**
     * Open or closed state of each collapsible section, keyed by section key. A stored value
     * overrides the section's expandedByDefault.
     */
    @JvmField val expandedStates = HashMap<String, Boolean>()
    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. Picked documents go to ReleveImportCallback.
     */
    @JvmField val launcher = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), ReleveImportCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedDate = intent.getStringExtra("date")
        // Without a "position" extra, the relevé scrolls to the screen's own date.
        scrollDate = intent.getStringExtra("position") ?: selectedDate
        // Order matters: a missing date forces the relevé even over a saved tab, and a saved tab
        // after recreation wins over the intent's "onglet" extra.
        selectedOnglet = when {
            selectedDate == null -> TAB_RELEVE
            savedInstanceState != null -> savedInstanceState.getInt("onglet")
            else -> intent.getIntExtra("onglet", TAB_TICKETS)
        }

        // The pair holds the bar view to add and the TextView used as the title.
        val topBar = createHeaderBar("", JourneeAction(this, 1), null)
        titreVue = topBar.second
        getRoot().addView(topBar.first)

        // 6 dp coloured strip between the top bar and the content.
        val separator = View(this)
        separator.setBackgroundColor(getColor(R.color.fente))
        getRoot().addView(separator, layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(this, 6)))

        // Column header row with the same 12 dp side margins as the sticky header, so both line up
        // with the list.
        colonnes = FrameLayout(this)
        val columnParams = layoutParams()
        setMargins(columnParams, start = dp(this, 12), end = dp(this, 12))
        getRoot().addView(colonnes, columnParams)

        collant = SummaryRowView(this)
        val stickyParams = layoutParams()
        setMargins(stickyParams, start = dp(this, 12), end = dp(this, 12))
        getRoot().addView(collant, stickyParams)

        // A zero height with weight 1 makes the list fill the space left between the header rows
        // and the bottom shell.
        val pair = createRecyclerList(this)
        rv = pair.first
        liste = pair.second
        getRoot().addView(rv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        // Runs on every scroll so the sticky header always shows the day of the top row.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateStickyHeader()
            }
        })

        // The shell stacks the action zone above the tab strip, in that order.
        val shell = createDividedLayout()
        val bottom = verticalLayout(this)
        bottom.setPadding(dp(this, 12), dp(this, 10), dp(this, 12), dp(this, 12))
        zoneBas = bottom
        shell.addView(bottom)
        onglets = horizontalLayout(this)
        shell.addView(onglets)
        getRoot().addView(shell)
    }

    /**
     * The store is reloaded on every resume, so changes made on other screens are picked up.
     */
    override fun onResume() {
        super.onResume()
        AppStore.load(this, RefreshCallback(this, 1))
    }

    /**
     * Only the tab is saved; the date is read again from the intent on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("onglet", selectedOnglet)
    }

    /** Feuille d'édition d'un ticket : photo, montant, STAN, carte, suppression. */
    fun editTicket(ticket: Ticket) {
        // Opens nothing when no ledger is loaded.
        val data = AppStore.currentSource ?: return
        val dialog = SheetDialog(this, false)
        val date = ticket.journee
        val photoPath = ticket.photo
        val batch = data.getDay(date)
        val tickets = batch?.items
        // The number is the ticket's position in the day's tickets sorted by id, the same order as
        // the Tickets tab. For ids 3, 7 and 9, ticket 7 gives index 1 and "Ticket n° 2". Without a
        // batch the index is 0, and a ticket missing from the batch gives −1, so number 0.
        val index = if (tickets != null) {
            tickets.sortedWith(compareBy { it.id }).indexOfFirst { it.id == ticket.id }
        } else {
            0
        }
        val number = index + 1

        val header = horizontalLayout(this)
        header.addView(textView(this, "Ticket n\u00b0 $number", 14f, R.color.encre, true),
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // The 56 dp thumbnail exists only when a photo path is set. It is loaded from the depot
        // file through ContentRenderer, and tapping it goes to PhotoClickListener.
        if (!photoPath.isBlank()) {
            val photo = ImageView(this)
            photo.scaleType = ImageView.ScaleType.CENTER_CROP
            photo.contentDescription = "Photo du ticket. Appuyer pour agrandir"
            photo.setBackgroundColor(getColor(R.color.coupe))
            photo.isClickable = true
            photo.isFocusable = true
            photo.setOnClickListener(PhotoClickListener(this, ticket, 0))
            header.addView(photo, layoutParams(dp(this, 56), dp(this, 56)))
            FileLoader.loadFile(AppStore.getDepot().getFile(photoPath), dp(this, 56), ContentRenderer(dialog, 1, photo))
        }
        val headerParams = layoutParams()
        setMargins(headerParams, bottom = dp(this, 8))
        val content = dialog.content
        content.addView(header, headerParams)

        // The amount is prefilled with formatCents output, trimmed and stripped of non-breaking
        // spaces so the field holds a bare number.
        val amountField = LabeledEditField(this, "Montant (DH)",
            formatCents(ticket.cts, false).trim().replace("\u00a0", ""), 10, 64)
        // A missing STAN or card starts as an empty field.
        val stanField = LabeledEditField(this, "STAN", ticket.stan ?: "", 6, 88)
        val cardField = LabeledEditField(this, "4 derniers chiffres de la carte", ticket.carte ?: "", 4, 88)
        val amountParams = layoutParams()
        setMargins(amountParams, bottom = dp(this, 8))
        content.addView(amountField, amountParams)
        val stanParams = layoutParams()
        setMargins(stanParams, bottom = dp(this, 8))
        content.addView(stanField, stanParams)
        val cardParams = layoutParams()
        setMargins(cardParams, bottom = dp(this, 4))
        content.addView(cardField, cardParams)
        // The delete link and the save button both receive the sheet and the ledger, so the action
        // can close the sheet after changing the data.
        content.addView(linkButton(this, "Supprimer le ticket", R.color.etat_nonverse,
            TicketDialogAction(dialog, ticket, this, data)))
        val save = button(this, "Enregistrer",
            onClick = TicketSaveAction(amountField, data, ticket, stanField, cardField, dialog, this))
        dialog.footer.addView(save)
        dialog.show()
    }

    /** Feuille de correction d'une ligne de relevé photo : montant, date, référence, note. */
    fun editLine(line: ReleveLine) {
        // Same flow as editTicket: no sheet without a loaded ledger, prefilled fields, then a save
        // action that reads them back.
        val data = AppStore.currentSource ?: return
        val dialog = SheetDialog(this, false)
        dialog.addMessage("Corriger la ligne du relev\u00e9")
        val amountField = LabeledEditField(this, "Montant (DH)",
            formatCents(line.cents, false).trim().replace("\u00a0", ""), 10, 64)
        // The date field shows the line's date with its year.
        val dateField = LabeledEditField(this, "Date", DateFormats.formatDateWithYear(line.date), 10, 24)
        val refField = LabeledEditField(this, "R\u00e9f\u00e9rence", line.ref ?: "", 6, 88)
        val noteField = LabeledEditField(this, "Note", line.card ?: "", 4, 88)
        // All four fields get the same 8 dp bottom margin, in display order.
        for (field in listOf(amountField, dateField, refField, noteField)) {
            val params = layoutParams()
            setMargins(params, bottom = dp(this, 8))
            dialog.content.addView(field, params)
        }
        dialog.footer.addView(button(this, "Enregistrer",
            onClick = ReleveSaveAction(amountField, dateField, data, line, refField, noteField, dialog, this)))
        dialog.show()
    }

    fun updateStickyHeader() {
        // −1 when the list is empty; getOrNull then yields null and the header hides.
        val first = (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val item = (liste.items as List<*>).getOrNull(first) as ListItem?
        val date = selectedDate
        // && binds tighter than ||, so this reads (date set and tab not relevé) or (top item not a
        // RouleauItemAdapter). The header therefore shows only in the relevé list, and only when
        // the top row is a line row. That row carries the day-header pair set in refreshContent,
        // and a day's own SummaryItem header at the top hides it.
        val header = if (date != null && selectedOnglet != TAB_RELEVE || item !is RouleauItemAdapter) {
            null
        } else {
            item.line
        }
        // Hidden before any row is bound, so it never shows a stale day.
        setVisible(collant, header != null)
        if (header != null) {
            collant.showRow(header)
        }
    }

    /**
     * Nothing is rebuilt until a ledger is loaded. Each call clears the action zone and refills it
     * for the branch chosen by date and tab.
     */
    fun refreshContent() {
        val data = AppStore.currentSource ?: return
        val statementLines = data.statementLines
        val date = selectedDate
        titreVue.text = if (date == null) "Relev\u00e9" else DateFormats.formatFrenchDate(date)
        zoneBas.removeAllViews()
        val contour = ButtonStyle.CONTOUR

        // With a date, the Tickets and Contrôle tabs take this branch. Without a date, or on the
        // Relevé tab, the list shows grouped statement lines.
        if (date != null && selectedOnglet != TAB_RELEVE) {
            if (selectedOnglet == TAB_TICKETS) {
                colonnes.removeAllViews()
                colonnes.addView(columnHeader(this, "STAN"))
                setVisible(colonnes, true)
                // Tickets are sorted by id, matching the numbering in editTicket; a date absent
                // from days gives an empty list.
                val tickets: List<Ticket> =
                    data.days[date]?.items?.sortedWith(compareBy { it.id }) ?: emptyList()
                val shift = ShiftSettings.currentShift
                val items = ArrayList<ListItem>()
                // Each row gets its own shift label and a click task bound to that ticket.
                for (ticket in tickets) {
                    items.add(RouleauItemAdapter(buildTicketRow(data, ticket, ticket.shift,
                        TicketClickListener(this, ticket, 5))))
                }
                // Tickets without a shift count in the day total but not in byShift. The
                // LinkedHashMap copy keeps groupBy's first-seen order of shifts.
                val total = tickets.sumOf { it.cts }
                val byShift = tickets.filter { it.shift != null }.groupBy { it.shift!! }
                // An empty day shows a placeholder; otherwise a summary by shift and total.
                if (tickets.isEmpty()) {
                    items.add(contentItem(0, PlaceholderBuilder(10)))
                } else {
                    items.add(contentItem(10, ShiftSummaryBuilder(LinkedHashMap(byShift), total, tickets)))
                }
                // Every branch ends its list with the same footer item.
                items.add(FooterItem(PlaceholderBuilder(20)))
                liste.setItems(items)

                // Shown only when a current shift is set. Shift "A" with one ticket gives "Shift A
                // : 1 ticket · " plus the amount; two tickets give "tickets". A shift with no
                // tickets gives 0 and the singular form.
                if (shift != null) {
                    val shiftTickets = byShift[shift] ?: emptyList()
                    val count = shiftTickets.size
                    val prefix = "Shift $shift : $count ticket${if (count > 1) "s" else ""} \u00b7 "
                    val text = TextUtils.concat(prefix, amountText(6, shiftTickets.sumOf { it.cts }))
                    val view = textView(this, text, 12f, R.color.sur_comptoir, true)
                    val params = layoutParams()
                    setMargins(params, bottom = dp(this, 4))
                    zoneBas.addView(view, params)
                }
                // The day line appears only when there is at least one ticket.
                if (tickets.isNotEmpty()) {
                    val count = tickets.size
                    val text = TextUtils.concat(
                        "Journ\u00e9e : $count ticket${if (count > 1) "s" else ""} \u00b7 ",
                        amountText(6, total))
                    val view = textView(this, text, 12f, R.color.sur_comptoir_2)
                    val params = layoutParams()
                    setMargins(params, bottom = dp(this, 8))
                    zoneBas.addView(view, params)
                }
                // The scan button names the current shift when there is one.
                zoneBas.addView(button(this,
                    if (shift != null) "Scanner des tickets \u00b7 $shift" else "Scanner des tickets",
                    onClick = ScanAction(this, date, 0)))
                // The control report link is offered only once the day has tickets.
                if (tickets.isNotEmpty()) {
                    val view = button(this, "Voir le rapport de contr\u00f4le", contour, onClick = JourneeAction(this, 0))
                    val params = layoutParams()
                    setMargins(params, top = dp(this, 10))
                    zoneBas.addView(view, params)
                }
            } else {
                setVisible(colonnes, false)
                val dayView = data.dayView(date)
                val batch = dayView.prescription
                // Holder passed both to the report builder and to the scroll runnable, so the
                // runnable can reach the view the report stores there.
                val scrollTarget = Ref.ObjectRef<View>()
                val items = ArrayList<ListItem>()
                items.add(contentItem(16, ControlReportBuilder(dayView, scrollTarget, batch, this, data)))
                items.add(FooterItem(PlaceholderBuilder(20)))
                liste.setItems(items)
                // stateByDate lives in the companion, so the last status seen for a date persists
                // across instances of the screen. It is overwritten before the comparison below.
                val previous = stateByDate[date]
                stateByDate[date] = dayView.computeStatus()
                // Le rapport défile vers sa cible quand l'état du jour change.
                if (dayView.computeStatus() != PaymentStatus.VIDE && previous != dayView.computeStatus()) {
                    // Posted rather than run directly, so the scroll happens after this refresh
                    // returns and the new items are bound. On the first visit of a date, previous
                    // is null, so any non-VIDE status scrolls.
                    rv.post(ScrollRunnable(scrollTarget, 23, this))
                }
                val message = banner
                if (message != null) {
                    val row = statusRow(this, StatusKind.VERSE, message, true)
                    val params = layoutParams()
                    setMargins(params, bottom = dp(this, 8))
                    zoneBas.addView(row, params)
                }
                // A recorded batch without a comment offers sharing; any other batch with items
                // offers saving; a missing or empty batch shows a disabled save button.
                if (batch != null && batch.items.isNotEmpty()) {
                    if (batch.isRecorded() && batch.comment == null) {
                        zoneBas.addView(button(this, "Partager", onClick = ShareAction(this, data, date, 0)))
                    } else {
                        zoneBas.addView(button(this, "Enregistrer la journ\u00e9e",
                            onClick = TicketDialogAction(batch, data, date, this, 2)))
                    }
                } else {
                    val view = button(this, "Enregistrer la journ\u00e9e", onClick = NoAction(0))
                    view.isEnabled = false
                    zoneBas.addView(view)
                }
            }
        } else {
            // Relevé branch, also used when the screen has no date.
            colonnes.removeAllViews()
            colonnes.addView(columnHeader(this, "R\u00e9f."))
            setVisible(colonnes, true)
            val items = ArrayList<ListItem>()
            // Sources are listed first, sorted by id.
            val sources = data.sources.toList().sortedWith(compareBy { it.id })
            items.add(contentItem(6, ContentRenderer(this, sources)))

            // Regroupe les lignes du relevé par date.
            val linkedIds = data.collectLinkedIds()
            val groups = ArrayList<DayGroup>()
            var curGroup = ArrayList<ReleveLine>()
            var curDay: String? = null
            // The sort places lines of the same date next to each other, and a group closes when
            // the date changes. Dates A, A, B give group A with two lines, then group B with one.
            // curDay is updated after the flush, so the closed group keeps the previous date.
            for (line in statementLines.sortedWith(Ledger.DATE_ORDER_REF)) {
                if (curGroup.isNotEmpty() && line.date != curDay) {
                    groups.add(Ledger.buildGroup(linkedIds, curDay, curGroup))
                    curGroup = ArrayList()
                }
                curDay = line.date
                curGroup.add(line)
            }
            // Flushes the last group, which the loop never closes.
            if (curGroup.isNotEmpty()) {
                groups.add(Ledger.buildGroup(linkedIds, curDay, curGroup))
            }

            // Premier groupe à la date demandée ou après, sinon le dernier groupe daté.
            var targetGroup: Int
            // Target search runs only on the first relevé build and only with a scroll date. Dates
            // are compared as strings. With groups dated A < B < C, a wanted date between A and B
            // picks B, and one after C picks C. With no dated group, index 0 is used.
            if (pendingScroll && scrollDate != null && groups.isNotEmpty()) {
                val wanted = scrollDate!!
                targetGroup = if (groups.isNotEmpty()) {
                    var found = groups.indexOfFirst {
                        val groupDate = it.nom
                        groupDate != null && groupDate >= wanted
                    }
                    if (found < 0) {
                        found = groups.indexOfLast { it.nom != null }
                        if (found < 0) {
                            found = 0
                        }
                    }
                    found
                } else {
                    -1
                }
                // A notice is raised only for a screen opened on a date, when the picked group is
                // not exactly that date.
                if (selectedDate != null) {
                    if (groups.getOrNull(targetGroup)?.nom != scrollDate && sansTicketNotice == null) {
                        sansTicketNotice = Pair(StatusKind.SANS_TICKET,
                            "Aucune ligne dat\u00e9e du ${DateFormats.formatDayMonth(wanted)}")
                    }
                }
                // The list scrolls only to a group with exactly the wanted date; a nearby group
                // picked above is dropped here.
                if (groups.getOrNull(targetGroup)?.nom != scrollDate) {
                    targetGroup = -1
                }
            } else {
                targetGroup = -1
            }
            val notice = sansTicketNotice
            if (notice != null) {
                items.add(contentItem(0, NoticeBuilder(notice.first, notice.second, 0)))
            }

            // Each line is shown as matched when its id is in the ledger's linked ids.
            val allLinkedIds = data.collectLinkedIds()
            var position = -1
            // Header text example: three lines, two without a ticket, give "3 lignes · total, dont
            // 2 sans ticket". One line gives "1 ligne", and no suffix is added when the count
            // without a ticket is 0.
            for ((index, group) in groups.withIndex()) {
                val groupDate = group.nom
                val dayLines = group.items
                val dayLabel = if (groupDate == null) "Sans date" else DateFormats.formatFrenchDate(groupDate)
                val count = dayLines.size
                val linesText = "$count ligne${if (count > 1) "s" else ""}"
                val totalText = formatCents(dayLines.sumOf { it.cents }, false)
                val withoutTicket = group.count
                val detail = if (withoutTicket == 0) null else "dont $withoutTicket sans ticket"
                val extraText = detail?.let { ", $it" } ?: ""
                val dayHeader = Pair(dayLabel, "$linesText \u00b7 $totalText$extraText")
                // Read before the header is added, so position is that header's adapter index.
                if (index == targetGroup) {
                    position = items.size
                }
                items.add(SummaryItem().apply { this.line = dayHeader })
                for (line in dayLines) {
                    // Each line row carries its day's header pair, which updateStickyHeader shows
                    // when the row reaches the top.
                    val row = RouleauItemAdapter(buildReleveRow(data, line, allLinkedIds.contains(line.id), false))
                    row.line = dayHeader
                    items.add(row)
                }
            }
            // The empty placeholder is held back while loading, so it does not flash before data
            // arrives.
            if (groups.isEmpty() && !loading) {
                items.add(contentItem(0, PlaceholderBuilder(9)))
            }
            items.add(FooterItem(PlaceholderBuilder(20)))
            liste.setItems(items)
            // An offset of 0 puts the day header at the very top.
            if (pendingScroll && position >= 0) {
                // En-tête du jour en haut de l'écran.
                (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            }
            // Cleared after the first relevé build even without a target, so later refreshes keep
            // the user's scroll. Opening on another tab leaves it set until the relevé is first
            // shown.
            pendingScroll = false

            val scanBtn = button(this, "Scanner le relev\u00e9", onClick = JourneeAction(this, 3))
            val pdfBtn = button(this, "Importer le relev\u00e9 (PDF ou photo)", contour, onClick = JourneeAction(this, 4))
            // Both import paths are blocked while a load is running.
            scanBtn.isEnabled = !loading
            pdfBtn.isEnabled = !loading
            zoneBas.addView(scanBtn, layoutParams())
            val params = layoutParams()
            setMargins(params, top = dp(this, 10))
            zoneBas.addView(pdfBtn, params)
        }

        // Tabs are rebuilt on every refresh so their counts, icon and selection stay current; they
        // are hidden without a date.
        onglets.removeAllViews()
        val tabDate = selectedDate
        setVisible(onglets, tabDate != null)
        if (tabDate != null) {
            val dayView = data.dayView(tabDate)
            val batch = dayView.prescription
            // The Tickets count is the day's batch size, while the Relevé count covers every
            // statement line, not only this date's.
            val ticketsTitle = "Tickets ${(batch?.items ?: emptyList()).size}"
            addTab(this, TAB_TICKETS, ticketsTitle, null, 0, "Tickets, ${(batch?.items ?: emptyList()).size}")
            addTab(this, TAB_RELEVE, "Relev\u00e9 ${statementLines.size}", null, 0,
                "Relev\u00e9, ${statementLines.size} lignes")
            // The icon depends on the ordinal of the day's status, so it follows PaymentStatus
            // declaration order. Ordinals 2, 3 and 4 get an icon and a tint; any other ordinal
            // gets neither.
            val ctrlSelection: Pair<StatusKind?, Int> = when (dayView.computeStatus().ordinal) {
                2 -> Pair(StatusKind.VERSE, R.color.etat_verse_comptoir)
                3 -> Pair(StatusKind.NON_VERSE, R.color.etat_nonverse_comptoir)
                4 -> Pair(StatusKind.ECART, R.color.etat_alerte_comptoir)
                else -> Pair(null, 0)
            }
            addTab(this, TAB_CONTROLE, "Contr\u00f4le", ctrlSelection.first, ctrlSelection.second,
                "Contr\u00f4le, " + dayView.statusLabel())
        }

        // The list content changed, so the sticky header is checked again.
        updateStickyHeader()
    }

    /** Ligne de relevé : état de rapprochement, référence, montant et carte. */
    fun buildReleveRow(
        ledger: Ledger,
        line: ReleveLine,
        estAppariel: Boolean,
        surTicketDécoché: Boolean,
    ): SummaryRow {
        // The subtitle joins the source file name and a hand-correction mark with " · ". It
        // becomes null when neither applies.
        val srcFile = ledger.findSource(line.sourceId)
        val joined = listOfNotNull(
            srcFile?.name,
            if (line.corrected) "Corrig\u00e9e \u00e0 la main" else null,
        ).joinToString(" \u00b7 ")
        val segments = if (joined.length == 0) null else joined
        // A matched line wins over surTicketDécoché; a line with neither gets no state and the ink
        // colour.
        val (state, labelColor) = when {
            estAppariel -> Pair(StatusKind.VERSE, R.color.etat_verse)
            surTicketDécoché -> Pair(StatusKind.SANS_TICKET, R.color.etat_alerte)
            else -> Pair(null, R.color.encre)
        }
        // Missing values are spoken as "absente" but drawn as an em dash.
        val statusText = state?.label ?: "Sans ticket"
        val refig = line.ref ?: "absente"
        val montantText = spokenAmount(line.cents)
        val carteText = line.card ?: "absente"
        val a11y = "$statusText. R\u00e9f. $refig. $montantText. Carte $carteText."
        // Only lines whose source is a photo capture get a click action, and it opens editLine.
        return SummaryRow(
            state,
            labelColor,
            line.ref ?: "\u2014",
            amountText(4, line.cents),
            line.card ?: "\u2014",
            segments,
            a11y,
            if (srcFile != null && srcFile.type == CaptureMode.PHOTO) { { editLine(line) } } else null,
        )
    }

    companion object {
        /**
         * Tab indexes, also the order in which refreshContent adds the tabs.
         */
        private const val TAB_TICKETS = 0
        private const val TAB_RELEVE = 1
        private const val TAB_CONTROLE = 2

        // Dernier état de contrôle affiché par date.
        @JvmField
        val stateByDate = HashMap<String, PaymentStatus>()

        @JvmStatic
        fun addTab(
            activity: JourneeActivity,
            index: Int,
            title: String,
            icon: StatusKind?,
            iconTint: Int,
            accessibility: String,
        ) {
            // The selected tab gets a 3 dp lavande bar on top and the brighter title colour.
            // Colour 0 leaves the others' bar transparent.
            val selected = index == activity.selectedOnglet
            val tab = verticalLayout(activity)
            tab.minimumHeight = dp(activity, 56)
            tab.isClickable = true
            tab.isFocusable = true
            tab.contentDescription = accessibility
            tab.isSelected = selected
            val indicator = View(tab.context)
            indicator.setBackgroundColor(if (selected) activity.getColor(R.color.lavande) else 0)
            tab.addView(indicator, layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 3)))
            val content = horizontalLayout(activity)
            content.gravity = Gravity.CENTER
            val titleView = textView(activity, title, 17f,
                if (selected) R.color.sur_comptoir else R.color.sur_comptoir_2, true)
            titleView.gravity = Gravity.CENTER
            content.addView(titleView)
            // The status icon is optional: 16 dp, with 6 dp before it.
            if (icon != null) {
                val iconImage = iconView(activity, icon.icon, iconTint, 16)
                val params = layoutParams(dp(activity, 16), dp(activity, 16))
                setMargins(params, start = dp(activity, 6))
                content.addView(iconImage, params)
            }
            tab.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            // The listener gets the tab index, and each tab takes an equal share of the strip's
            // width.
            tab.setOnClickListener(TabClickListener(activity, index, 0))
            activity.onglets.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }

        /** Section repliable : en-tête avec compte et total, puis ses lignes si elle est ouverte. */
        @JvmStatic
        fun addSection(
            activity: JourneeActivity,
            context: Context,
            layout: LinearLayout,
            key: String,
            title: String,
            count: Int,
            total: Long?,
            expandedByDefault: Boolean,
            rows: ArrayList<SummaryRow>,
        ) {
            // An empty section adds nothing, not even its header, whatever rows holds.
            if (count == 0) {
                return
            }
            // The stored state wins over the default, so a section stays as the user left it
            // across refreshes.
            val expanded = activity.expandedStates[key] ?: expandedByDefault
            val header = sectionRow(context, "$title ($count)", if (total != null) amountText(6, total) else "")
            header.minimumHeight = dp(context, 48)
            header.gravity = Gravity.CENTER_VERTICAL
            header.isClickable = true
            header.isFocusable = true
            header.background = pressedBackground(context)
            val chevron = iconView(context,
                if (expanded) R.drawable.ic_chevron_bas else R.drawable.ic_chevron_droite,
                R.color.encre_pale, 20)
            val params = layoutParams(dp(context, 20), dp(context, 20))
            setMargins(params, start = dp(context, 4))
            header.addView(chevron, params)
            // The listener receives the key and the state shown now, so it can store the opposite
            // value.
            header.setOnClickListener(ToggleClickListener(activity, key, expanded))
            // Spoken form, e.g. title X, count 3, with a total: "X, 3, " plus the spoken amount
            // and ". Ouvert" or ". Replié".
            header.contentDescription = "$title, $count" +
                (if (total != null) ", " + spokenAmount(total) else "") +
                (if (expanded) ". Ouvert" else ". Repli\u00e9")
            layout.addView(header)
            if (expanded) {
                // Les lignes versées sont limitées à 20 tant que la suite n'est pas demandée.
                val shown: List<SummaryRow> = if (key == "verses" && !activity.expandedVerses) rows.take(20) else rows
                for (row in shown) {
                    val rowView = TicketRowView(context)
                    rowView.bind(row)
                    layout.addView(rowView)
                }
                // With 25 "verses" rows, 20 are drawn and then the "Afficher la suite" link.
                if (shown.size < rows.size) {
                    layout.addView(linkButton(context, "Afficher la suite", R.color.violet, JourneeAction(activity, 2)))
                }
            }
        }

        /** Ligne de ticket : état de rapprochement, STAN, montant (barré en cas d'écart) et carte. */
        @JvmStatic
        fun buildTicketRow(data: Ledger, ticket: Ticket, shiftLabel: String?, onClick: (() -> Any?)?): SummaryRow {
            // State priority: a gap gives ECART; otherwise a matched line or a regularisation date
            // gives VERSE; otherwise an ORPHELIN ticket gives NON_VERSE; otherwise no state.
            val match = data.describeTicketLink(ticket)
            val ticketDate = ticket.date
            val regularizedOn = ticket.regleLe
            val line = match.line
            val (state, labelColor) = when {
                match.hasGap() -> Pair(StatusKind.ECART, R.color.etat_alerte)
                line != null || regularizedOn != null -> Pair(StatusKind.VERSE, R.color.etat_verse)
                ticket.etat == TicketOrigin.ORPHELIN -> Pair(StatusKind.NON_VERSE, R.color.etat_nonverse)
                else -> Pair(null, R.color.encre)
            }
            val stan = ticket.stan
            val card = ticket.carte
            // Marked to complete when the STAN or the card is missing or blank.
            val incompleteText = if (stan != null && !stan.isBlank() && card != null && !card.isBlank()) {
                null
            } else {
                "\u00c0 compl\u00e9ter"
            }
            // Flags a ticket whose printed date differs from the day it is filed under.
            val datedText = if (ticketDate != null && ticketDate != ticket.journee) {
                "Dat\u00e9 du " + DateFormats.formatDayMonth(ticketDate)
            } else {
                null
            }
            val amountMatchText = if (line != null && match.ticket.parMontant) {
                "Rapproch\u00e9 par le montant"
            } else {
                null
            }
            val lineDate = line?.date
            // Flags a match with a line dated on another day.
            val lineDateText = if (lineDate != null && lineDate != ticket.journee) {
                "Relev\u00e9 du " + DateFormats.formatDayMonth(lineDate)
            } else {
                null
            }
            // Assumes a gap only exists when the match has a line. A ticket of 10000 cents against
            // a line of 10500 passes 500 to formatCents.
            val gapText = if (match.hasGap()) {
                "Diff\u00e9rence " + formatCents(line!!.cents - ticket.cts, true)
            } else {
                null
            }
            // Present parts are joined with " · " in this order; the shift label comes last.
            val joined = listOfNotNull(
                incompleteText,
                datedText,
                amountMatchText,
                lineDateText,
                gapText,
                if (regularizedOn != null) "R\u00e9gularis\u00e9 le " + DateFormats.formatDayMonth(regularizedOn) else null,
                shiftLabel,
            ).joinToString(" \u00b7 ")
            val segments = if (joined.length == 0) null else joined
            val statusText = state?.label ?: "Pas encore sur le relev\u00e9"
            val stanText = ticket.stan ?: "\u00e0 compl\u00e9ter"
            val montantText = spokenAmount(ticket.cts)
            val a11y = "$statusText. STAN $stanText. $montantText. Carte " + (ticket.carte ?: "\u00e0 compl\u00e9ter") + "."

            // On a gap, the ticket amount is drawn struck through in monospace at 0.78 size, then
            // the line amount follows in plain text. The spans cover only the first part, up to
            // before.length.
            val amount: SpannableString
            if (match.hasGap()) {
                // Montant du ticket barré, suivi du montant relevé.
                val ticketAmount = ticket.cts
                val lineAmount = line!!.cents
                val before = formatCents(ticketAmount, false).trim()
                amount = SpannableString(before + " " + formatCents(lineAmount, false).trim())
                amount.setSpan(StrikethroughSpan(), 0, before.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val typeface = monoTypeface ?: Typeface.MONOSPACE
                amount.setSpan(FontSpan(typeface), 0, before.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                amount.setSpan(RelativeSizeSpan(0.78f), 0, before.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Every non-breaking space in the joined text is drawn at half width.
                for (i in 0 until amount.length) {
                    if (amount[i] == '\u00a0') {
                        amount.setSpan(ScaleXSpan(0.5f), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            } else {
                amount = amountText(4, ticket.cts)
            }
            return SummaryRow(state, labelColor, ticket.stan, amount, ticket.carte, segments, a11y, onClick)
        }
    }
}
