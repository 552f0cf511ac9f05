package stickyheaders

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter
import app.ui.list.HeaderSpec

/**
 * Draws the header of the section at the top of the list over it, so it stays in view while the
 * section scrolls; the next section's header pushes it up as it arrives. Sections start at the
 * adapter's items that are headers, and the sticky header is the adapter's own row for that item.
 */
open class StickyHeaderDecoration(private val adapter: BaseListAdapter<*, *>) : RecyclerView.ItemDecoration() {

    private var header: RecyclerView.ViewHolder? = null

    protected open fun isHeader(position: Int) = adapter.items.getOrNull(position) is HeaderSpec

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(top)
        if (topPosition == RecyclerView.NO_POSITION) return
        val position = (topPosition downTo 0).firstOrNull(::isHeader) ?: return
        val view = headerView(parent, position)
        val next = (1 until parent.childCount).map(parent::getChildAt)
            .firstOrNull { isHeader(parent.getChildAdapterPosition(it)) }
        val offset = next?.let { minOf(0, it.top - view.height) } ?: 0
        c.save()
        c.translate(0f, offset.toFloat())
        view.draw(c)
        c.restore()
    }

    @Suppress("UNCHECKED_CAST")
    private fun headerView(parent: RecyclerView, position: Int): View {
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val viewType = adapter.getItemViewType(position)
        val holder = header?.takeIf { it.itemViewType == viewType }
            ?: adapter.createViewHolder(parent, viewType).also { header = it }
        adapter.bindViewHolder(holder, position)
        holder.itemView.apply {
            measure(
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            layout(0, 0, measuredWidth, measuredHeight)
        }
        return holder.itemView
    }
}
