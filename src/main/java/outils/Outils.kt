/*
 * Kotlin functions with default arguments, for the day screen, that pass each call through to the
 * view builders, font loader and amount formatters of app.ui. The functions hold no state of their
 * own, so they can be called in any order. monoTypeface reads FontLoader again on every access.
 */
package outils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import app.ui.FontLoader
import app.ui.ViewBuilders
import app.ui.ViewBuildersKt
import app.ui.montant
import app.ui2.BaseActivity
import app.ui2.MatchKind
import app.ui2.StatusKind
import ma.evvavo.JourneeActivity

/* The view builders of app.ui as the day screen calls them, with Kotlin defaults. */

fun dp(context: Context, value: Int) = ViewBuildersKt.dpToPx(context, value)

/**
 * -1 and -2 are the Android values of MATCH_PARENT and WRAP_CONTENT, so by default the view spans
 * its parent's width and wraps its content's height.
 */
fun layoutParams(width: Int = -1, height: Int = -2) = ViewBuildersKt.createLayoutParams(width, height, 4)

/**
 * Every side left out is passed as 0.
 */
fun setMargins(params: LinearLayout.LayoutParams, start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) =
    ViewBuildersKt.setMarginsWithDefaults(params, start, top, end, bottom, 0)

fun verticalLayout(context: Context) = ViewBuildersKt.createVerticalLayout(context)

fun horizontalLayout(context: Context) = ViewBuildersKt.createHorizontalLayout(context)

fun textView(context: Context, text: CharSequence, sizeSp: Float, colorRes: Int, bold: Boolean = false) =
    ViewBuildersKt.createTextView(context, text, sizeSp, colorRes, bold)

fun iconView(context: Context, drawableRes: Int, colorRes: Int, sizeDp: Int) =
    ViewBuildersKt.createIcon(context, drawableRes, colorRes, sizeDp)

fun pressedBackground(context: Context) = ViewBuildersKt.createPressedBackground(context)

fun setVisible(view: View, visible: Boolean) = ViewBuildersKt.setVisibleOrGone(view, visible)

fun statusRow(context: Context, kind: StatusKind?, text: CharSequence, onCounter: Boolean) =
    ViewBuildersKt.createStatusRow(context, kind, text, onCounter)

fun linkButton(context: Context, text: String, colorRes: Int, action: () -> Any?) =
    ViewBuildersKt.createClickableLabel(context, text, colorRes, action)

fun button(context: Context, text: String, style: MatchKind = MatchKind.PLEIN, onClick: () -> Any?) =
    ViewBuildersKt.createDefaultKeyButton(context, text, style, onClick, 4)

fun amountText(flags: Int, cents: Long) = ViewBuildersKt.formatAmount(flags, cents)

fun sectionRow(context: Context, title: CharSequence, value: CharSequence) =
    ViewBuildersKt.createDefaultLabeledRow(context, title, value, 28)

fun columnHeader(activity: JourneeActivity, title: String) = ViewBuilders.createAmountRow(activity, title)

fun contentItem(paddingDp: Int, builder: (Any?) -> Any?) = ViewBuilders.createResourceItem(paddingDp, builder)

fun createRecyclerList(activity: BaseActivity) = ViewBuilders.createJournalList(activity)

/**
 * The value is a getter, not a stored copy, so each read returns whatever FontLoader holds at that
 * moment, which may be null.
 */
val monoTypeface: Typeface? get() = FontLoader.martianMonoRegular

/**
 * The formatting is done by the montant extension on Long, which gets signed as its only argument.
 */
fun formatCents(cents: Long, signed: Boolean) = cents.montant(signed)

fun spokenAmount(cents: Long) = app.ui.spokenAmount(cents)
