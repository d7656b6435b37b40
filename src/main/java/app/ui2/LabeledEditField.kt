/*
 * Builds a vertical input block from a small label linked to the field, a single-line monospace
 * EditText, a separator line and an error text that starts hidden. updateColors is the only place
 * that styles the separator. It runs at the end of construction, on every focus change and after
 * setError, so the error, focus and idle looks stay in step. Flag bits choose the font size, the
 * keyboard class and the character filter, and getValeur returns the trimmed text.
 */
package app.ui2

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.FontLoader
import app.ui.ViewBuildersKt.createDefaultTextView
import app.ui.ViewBuildersKt.createLayoutParams
import app.ui.ViewBuildersKt.dpToPx
import app.ui.ViewBuildersKt.setMarginsWithDefaults
import app.ui.ViewBuildersKt.setVisibleOrGone
import ma.evvavo.R

class LabeledEditField(
    context: Context,
    label: String,
    valeur: String,
    taille: Int,
    flags: Int
) : LinearLayout(context) {

    val edit: EditText
    private val separateur: View
    private val labelErreur: TextView

    init {
        // Bits 0x10 and 8 turn off decimal input and the large font, bit 0x40 asks for numeric input
        val decimal = (flags and 0x10) == 0
        val large = (flags and 8) == 0
        val numerique = (flags and 0x40) != 0

        orientation = VERTICAL

        edit = EditText(context).apply {
            // A generated id lets labelFor point the label at this field for accessibility.
            id = View.generateViewId()
        }

        val labelLabel = createDefaultTextView(context, label, 12f, R.color.encre_pale, 8)
        labelLabel.labelFor = edit.id
        addView(labelLabel)

        edit.setText(valeur)
        // Falls back to the bold system monospace face when FontLoader has no Martian Mono font
        // loaded.
        edit.typeface = FontLoader.martianMonoBold ?: Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (large) 36f else 18f)
        edit.setTextColor(context.getColor(R.color.encre))
        edit.background = null
        edit.setPadding(0, dpToPx(context, 4), 0, dpToPx(context, 6))
        edit.includeFontPadding = false
        edit.isSingleLine = true

        if (numerique) {
            edit.inputType = if (decimal) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_NUMBER
        } else {
            edit.inputType = InputType.TYPE_CLASS_TEXT
        }
        // When bit 0x10 is clear, the digits listener limits typing to digits, comma and dot, for
        // text fields as well as numeric ones.
        if (decimal) {
            edit.keyListener = DigitsKeyListener.getInstance("0123456789,.")
        }

        // A zero or negative taille means no length limit.
        if (taille > 0) {
            edit.filters = arrayOf(InputFilter.LengthFilter(taille))
        }

        edit.setOnFocusChangeListener { _, _ -> updateColors() }
        addView(edit, createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 4))

        separateur = View(context)
        addView(separateur, createLayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 2), 4))

        labelErreur = createDefaultTextView(context, "", 12f, R.color.etat_nonverse, 8)
        val paramsErreur = createLayoutParams(0, 0, 7)
        setMarginsWithDefaults(paramsErreur, 0, dpToPx(context, 2), 0, 0, 13)
        addView(labelErreur, paramsErreur)
        // The error label starts gone, so the first updateColors picks the idle or focus style.
        setVisibleOrGone(labelErreur, false)

        updateColors()
    }

    fun setError(message: String?) {
        val msg = message ?: ""
        labelErreur.text = msg
        // A null message hides the error, while an empty string still shows a blank label and the
        // error colour.
        setVisibleOrGone(labelErreur, message != null)
        updateColors()
    }

    fun updateColors() {
        val context = context
        // Error takes priority over focus: a focused field with an error still shows etat_nonverse
        // at 2 dp.
        val (colorRes, separatorThickness) = when {
            labelErreur.visibility == View.VISIBLE -> Pair(R.color.etat_nonverse, 2)
            edit.hasFocus() -> Pair(R.color.violet, 2)
            else -> Pair(R.color.encre_pale, 1)
        }
        val color = context.getColor(colorRes)
        separateur.setBackgroundColor(color)
        val layoutParams = separateur.layoutParams as LayoutParams
        layoutParams.height = dpToPx(context, separatorThickness)
        // The bottom margin offsets the thickness so the block keeps the same height: a 1 dp line
        // gets a 1 dp margin and a 2 dp line gets none.
        layoutParams.bottomMargin = dpToPx(context, 2 - separatorThickness)
        separateur.layoutParams = layoutParams
    }

    fun getValeur(): String = edit.text.toString().trim()
}
