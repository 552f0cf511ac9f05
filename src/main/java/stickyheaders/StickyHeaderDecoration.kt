package stickyheaders

import android.graphics.Canvas
import android.view.View
<<<<<<< HEAD
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter

/**
 * Draws the header of the section at the top of the list over the rows, pinned while the section
 * scrolls, and pushed up by the next section's header as it arrives. The header row is the
 * adapter's own view holder for the HeaderItem, so it looks like the row in the list.
 */
class StickyHeaderDecoration(private val adapter: BaseListAdapter<*, *>) : RecyclerView.ItemDecoration() {

    private var holder: RecyclerView.ViewHolder? = null
    private var boundPosition = RecyclerView.NO_POSITION

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return
        val headerPosition = (topPosition downTo 0).firstOrNull { adapter.items.getOrNull(it) is HeaderItem } ?: return
        val header = headerView(parent, headerPosition)

        // The next section's header, once it reaches the pinned one, pushes it up.
        var offset = 0
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION && adapter.items.getOrNull(position) is HeaderItem) {
                if (child.top in 1 until header.height) offset = child.top - header.height
                break
            }
        }
        canvas.save()
        canvas.translate(parent.paddingLeft.toFloat(), offset.toFloat())
        header.draw(canvas)
        canvas.restore()
=======
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter
import app.ui.list.HeaderSpec

/**
 * Draws the header of the section at the top of the list over it, so it stays in view while the
 * section scrolls; the next section's header pushes it up as it arrives. Sections start at the
 * adapter's items that are headers, and the sticky header is the adapter's own row for that item.
 */
class StickyHeaderDecoration(private val adapter: BaseListAdapter<*, *>) : RecyclerView.ItemDecoration() {

    private var header: RecyclerView.ViewHolder? = null

    private fun isHeader(position: Int) = adapter.items.getOrNull(position) is HeaderSpec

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
>>>>>>> tabs
    }

    @Suppress("UNCHECKED_CAST")
    private fun headerView(parent: RecyclerView, position: Int): View {
<<<<<<< HEAD
        val rvAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val viewType = rvAdapter.getItemViewType(position)
        val current = holder?.takeIf { it.itemViewType == viewType }
            ?: rvAdapter.createViewHolder(parent, viewType).also { holder = it; boundPosition = RecyclerView.NO_POSITION }
        if (boundPosition != position) {
            rvAdapter.bindViewHolder(current, position)
            boundPosition = position
        }
        val view = current.itemView
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = ViewGroup.getChildMeasureSpec(
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED),
            0, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return view
=======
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
>>>>>>> tabs
    }
}
