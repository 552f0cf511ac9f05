/*
 * Stands in for FastScrollerUtil of MaterialScrollBar (com.turingtechnologies.materialscrollbar),
 * which is not on Maven Central: the depth reckoning of a list of sections, each a header row
 * followed by its items (laid out span to a row), for an adapter that is an ICustomScroller.
 */
package com.turingtechnologies.materialscrollbar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

object FastScrollerUtil {

    interface IHeaderAdapter {
        /** The position of the header of the item's section: a header's own, -1 under none. */
        fun getHeaderPosition(index: Int): Int

        /** Builds the adapter's HeaderScrollManager for this many items to a row. */
        fun initScrollManager(span: Int)

        fun getHeaderHeight(): Int

        fun getRowHeight(): Int
    }

    /** Has the list's adapter, if it is an IHeaderAdapter, build its manager for the list's span. */
    @JvmStatic
    fun initHeaderScroller(recyclerView: RecyclerView) {
        val span = (recyclerView.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        (recyclerView.adapter as? IHeaderAdapter)?.initScrollManager(span)
    }

    class HeaderScrollManager(private val span: Int) {
        /** The first item of each row and the depth at the row's top. */
        private var rowStarts = IntArray(0)
        private var rowDepths = IntArray(0)
        private var totalDepth = 0

        fun <T> calcData(adapter: T) where T : RecyclerView.Adapter<*>, T : IHeaderAdapter {
            val starts = ArrayList<Int>()
            val depths = ArrayList<Int>()
            var depth = 0
            var inRow = span
            for (index in 0 until adapter.itemCount) {
                val header = adapter.getHeaderPosition(index) == index
                if (header || inRow >= span) {
                    starts.add(index)
                    depths.add(depth)
                    depth += if (header) adapter.getHeaderHeight() else adapter.getRowHeight()
                    inRow = if (header) span else 0
                }
                if (!header) inRow++
            }
            rowStarts = starts.toIntArray()
            rowDepths = depths.toIntArray()
            totalDepth = depth
        }

        fun getDepthForItem(index: Int): Int = rowOf(index)?.let { rowDepths[it] } ?: 0

        fun getItemIndexForScroll(progress: Float): Int {
            val target = progress.coerceIn(0f, 1f) * totalDepth
            val row = rowDepths.indexOfLast { it <= target }
            return if (row < 0) 0 else rowStarts[row]
        }

        fun getTotalDepth(): Int = totalDepth

        private fun rowOf(index: Int): Int? = rowStarts.indexOfLast { it <= index }.takeIf { it >= 0 }
    }
}
