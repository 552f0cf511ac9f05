package com.dravono.apps.core.ui.base.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal list whose items are all itemWidth wide, padded at both ends so the first and the
 * last item sit in the middle of a screenWidth-wide screen. spacing is the room the list's item
 * decoration adds around each item (left and right together).
 */
class CenterItemLayoutManager(
    context: Context,
    private val screenWidth: Int,
    private val itemWidth: Int,
    private val spacing: Int = 0
) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        lp?.width = itemWidth
        return super.checkLayoutParams(lp)
    }

    override fun getPaddingLeft(): Int = maxOf(0, (screenWidth - itemWidth - spacing) / 2)

    override fun getPaddingRight(): Int = getPaddingLeft()

    companion object {
        /** Items are widthFactor of the screen's width. */
        fun create(context: Context, widthFactor: Float, spacing: Int = 0): CenterItemLayoutManager {
            val screenWidth = context.resources.displayMetrics.widthPixels
            return CenterItemLayoutManager(context, screenWidth, (screenWidth * widthFactor).toInt(), spacing)
        }
    }
}
