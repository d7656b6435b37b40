/*
 * Provides one callable type that several screens pass around as a callback, storing an owner, a
 * target and a mode whose meaning differs by branch. invoke casts owner, target and argument to
 * the types its branch expects, so a mismatched pairing fails with ClassCastException only when
 * called. The import branch feeds the imported ledger through ReleveImporter, then updates the
 * activity label, a static status on MainActivity and the on-screen status. The image branches
 * only touch views whose host is still alive. The remaining branches build and return views.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.importer.ImportResult
import app.ui.ViewBuildersKt.createClickableLabel
import app.ui.ViewBuildersKt.createDefaultLabeledRow
import app.ui.ViewBuildersKt.createDefaultTextView
import app.ui.ViewBuildersKt.createHorizontalLayout
import app.ui.ViewBuildersKt.createLayoutParams
import app.ui.ViewBuildersKt.createPressedBackground
import app.ui.ViewBuildersKt.createVerticalLayout
import app.ui.ViewBuildersKt.dpToPx
import app.ui.ViewBuildersKt.setMarginsWithDefaults
import app.ui.ViewBuildersKt.wrapInCard
import ma.evvavo.ImportActivity
import ma.evvavo.JourneeActivity
import ma.evvavo.MainActivity
import ma.evvavo.OrphelinsActivity
import ma.evvavo.PhotoActivity
import ma.evvavo.R
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

/**
 * Callback shared by several screens; [mode] selects what is done with the argument:
 * 0 applies an import, 1, 3 and 4 show a loaded bitmap, 2 builds the list of relevés,
 * any other value wraps the view built by a factory in a card.
 */
class ContentRenderer : (Any?) -> Any? {
   @JvmField
   val mode: Int
   @JvmField
   val owner: Any?
   @JvmField
   val target: Any?

   constructor(owner: Any?, mode: Int, target: Any?) {
      this.mode = mode
      this.owner = owner
      this.target = target
   }

   @Suppress("UNCHECKED_CAST")
   override fun invoke(arg: Any?): Any? {
      when (mode) {
         0 -> {
            val list = owner as List<*>
            val activity = target as ImportActivity
            val data = arg as Ledger
            // The outcomes from addToCarnet are reduced by summarize to a pair of status kind and
            // optional message; the outcome list itself is walked twice more below.
            val lignes = ReleveImporter.addToCarnet(data, list)
            val bilan = ReleveImporter.summarize(lignes)
            val etat = bilan.first as StatusKind
            val message = bilan.second as String?

            val releveIds = ArrayList<Long>()
            // Collects the ids of sources behind each outcome; outcomes whose result, source or id
            // is null are skipped.
            for (ligne in lignes) {
               val result: ImportResult? = (ligne as FileOutcome).result
               val releve = result?.source
               val id = releve?.id
               if (id != null) {
                  releveIds.add(id)
               }
            }

            // A set gives fast membership tests per ledger line, and duplicate ids collapse.
            val validIds: Set<Any?> = releveIds.toSet()
            val entrees = data.statementLines.sortedWith(Ledger.DATE_ORDER_REF)
            val retenues = ArrayList<Any?>()
            for (entree in entrees) {
               if (validIds.contains(entree.sourceId)) {
                  retenues.add(entree)
               }
            }

            val libelles = ArrayList<String>()
            for (entree in retenues) {
               val libelle = (entree as ReleveLine).date
               if (libelle != null) {
                  libelles.add(libelle)
               }
            }
            // The label is the smallest date string among lines from the imported sources,
            // compared as plain strings rather than parsed. It is null when none of them has a
            // date.
            activity.label = libelles.minOrNull()

            // Orphans are summed over every outcome that has a result; for example, reports with 2
            // and 1 orphans give 3 and the plural text.
            var orphelins = 0
            for (ligne in lignes) {
               val result: ImportResult? = (ligne as FileOutcome).result
               orphelins += if (result != null) (result.report.orphelins as List<*>).size else 0
            }

            if (orphelins > 0) {
               val texte = if (orphelins == 1) "1 orphelin retrouv\u00e9" else "$orphelins orphelins retrouv\u00e9s"
               // The text goes to a static field on MainActivity, so it outlives this activity. It
               // is written only when at least one orphan was found, and any earlier value is left
               // otherwise.
               MainActivity.dateState = Pair(StatusKind.VERSE, texte)
            }

            // The callback may arrive after the activity is destroyed, so the status is shown only
            // while it is alive. The third argument is true for every status except NON_VERSE.
            if (!activity.isDestroyed) {
               activity.showStatus(etat, message, etat != StatusKind.NON_VERSE)
            }
            return Unit
         }
         1 -> {
            val dialog = owner as SheetDialog
            val view = target as ImageView
            val bitmap = arg as Bitmap?
            if (bitmap != null && dialog.isShowing) {
               // The image is set only while the dialog is still showing; a null bitmap leaves the
               // current image unchanged.
               view.setImageBitmap(bitmap)
            }
            return Unit
         }
         2 -> {
            val activity = target as JourneeActivity
            val list = owner as List<*>
            val context = arg as Context
            val group = createVerticalLayout(context)
            // While loading, a "Lecture…" row and a 2 dp violet rule go above the list.
            if (activity.loading) {
               val layout = createDefaultLabeledRow(context, "Lecture\u2026", "", 28)
               val params = createLayoutParams(0, 0, 7)
               setMarginsWithDefaults(params, 0, dpToPx(context, 12), 0, 0, 13)
               group.addView(layout, params)
               val view = View(context)
               view.setBackgroundColor(context.getColor(R.color.violet))
               val params1 = createLayoutParams(MATCH_PARENT, dpToPx(context, 2), 4)
               setMarginsWithDefaults(params1, 0, dpToPx(context, 6), 0, dpToPx(context, 8), 5)
               group.addView(view, params1)
            }
            // There are three cases. An empty list when not loading gets a placeholder. More than
            // three sources while not expanded get one summary row. Otherwise each source gets a
            // row, so an empty list during loading adds nothing after the header.
            if (list.isEmpty() && !activity.loading) {
               val view = createDefaultTextView(context, "Aucun relev\u00e9 pour l\u2019instant", 14f, R.color.encre_pale, 8)
               val params = createLayoutParams(0, 0, 7)
               setMarginsWithDefaults(params, 0, dpToPx(context, 10), 0, dpToPx(context, 10), 5)
               group.addView(view, params)
            } else if (list.size > 3 && !activity.expanded) {
               val titre = "${list.size} relev\u00e9s"
               // total sums lineCount over all sources. For example, 4 sources with 10, 0, 5 and 1
               // lines give "4 relevés" and "16 lignes"; the plural s is added only above 1.
               var total = 0
               for (releve in list) {
                  total += (releve as ReleveSource).lineCount
               }
               val layout = createDefaultLabeledRow(
                  context, titre,
                  "$total ligne${if (total > 1) "s" else ""}", 28
               )
               layout.minimumHeight = dpToPx(context, 48)
               layout.gravity = Gravity.CENTER_VERTICAL
               layout.isClickable = true
               layout.isFocusable = true
               layout.background = createPressedBackground(context)
               // Clickable, focusable and given a pressed background, the summary row acts as a
               // button whose click goes to ViewClickListener with code 5.
               layout.setOnClickListener(ViewClickListener(5, activity))
               group.addView(layout)
            } else {
               for (releve in list as List<ReleveSource>) {
                  val layout = createHorizontalLayout(context)
                  layout.minimumHeight = dpToPx(context, 48)
                  val nom = releve.name
                  val nombre = releve.lineCount
                  val row: ViewGroup = createDefaultLabeledRow(
                     context, nom,
                     "$nombre ligne${if (nombre > 1) "s" else ""}", 28
                  )
                  // The first child of the labeled row is treated as the name TextView. Long names
                  // are cut in the middle to one line of at most 150 dp, so the weight-1 row
                  // leaves room for the delete label.
                  val view = row.getChildAt(0) as TextView
                  view.maxLines = 1
                  view.ellipsize = TextUtils.TruncateAt.MIDDLE
                  view.maxWidth = dpToPx(context, 150)
                  layout.addView(row, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f))
                  // Each row gets its own ReleveDeleteTask bound to that source.
                  val supprimer = createClickableLabel(context, "Supprimer", R.color.violet, ReleveDeleteTask(activity, releve))
                  val params = createLayoutParams(WRAP_CONTENT, WRAP_CONTENT, 4)
                  setMarginsWithDefaults(params, dpToPx(context, 10), 0, 0, 0, 14)
                  layout.addView(supprimer, params)
                  group.addView(layout)
               }
            }
            return group
         }
         3 -> {
            val activity = owner as OrphelinsActivity
            val view = target as ImageView
            val bitmap = arg as Bitmap?
            if (bitmap != null && !activity.isDestroyed) {
               view.setImageBitmap(bitmap)
            }
            return Unit
         }
         4 -> {
            val activity = owner as PhotoActivity
            val photoView = target as ZoomImageView
            val bitmap = arg as Bitmap?
            if (bitmap != null && !activity.isDestroyed) {
               photoView.setImageBitmap(bitmap)
               photoView.fitToView()
            }
            return Unit
         }
         else -> {
            // In the default branch, owner is a view factory and target an optional click action;
            // a null action leaves the card not clickable.
            val factory = owner as (Context) -> Any?
            val action = target as (() -> Any?)?
            val context = arg as Context
            val view = wrapInCard(context, factory(context) as View)
            // The card gets RecyclerView layout params with 12 dp side margins and 8 dp below.
            val params: ViewGroup.MarginLayoutParams = androidx.recyclerview.widget.RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            params.setMargins(dpToPx(context, 12), 0, dpToPx(context, 12), dpToPx(context, 8))
            view.layoutParams = params
            if (action != null) {
               view.isClickable = true
               view.isFocusable = true
               view.setOnClickListener(RunActionListener(action, 4))
            }
            return view
         }
      }
   }

   /**
    * Shortcut for the relevé list branch: it fixes mode 2 with the activity as target and the
    * sources as owner.
    */
   constructor(target: JourneeActivity, owner: List<*>) {
      this.mode = 2
      this.target = target
      this.owner = owner
   }
}
