/*
 * Wraps one SummaryRow as a list item of view type 1. createView builds a paper-coloured frame
 * with 16 dp inner and 12 dp outer side spacing that holds a TicketRowView. bindView later finds
 * that row and fills it from the item.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.ViewBuildersKt.dpToPx
import ma.evvavo.R

class RouleauItemAdapter(
    private val item: SummaryRow
) : ListItem() {

    override fun viewType(): Int = 1

    override fun createView(parent: ViewGroup): View {
        val frame = FrameLayout(parent.context).apply {
            setBackgroundColor(parent.context.getColor(R.color.papier))
            setPadding(dpToPx(context, 16), 0, dpToPx(context, 16), 0)
        }

        val row = TicketRowView(parent.context)
        frame.addView(row, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))

        val margin = androidx.recyclerview.widget.RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        margin.setMargins(dpToPx(parent.context, 12), 0, dpToPx(parent.context, 12), 0)
        frame.layoutParams = margin

        return frame
    }

    override fun bindView(view: View) {
        // Relies on the view having been built by createView, where the TicketRowView is the
        // frame's only child.
        val row = (view as FrameLayout).getChildAt(0) as TicketRowView
        row.bind(item)
    }
}
