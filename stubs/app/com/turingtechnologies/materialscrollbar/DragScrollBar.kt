/*
 * Stands in for DragScrollBar of MaterialScrollBar (com.turingtechnologies.materialscrollbar), which
 * is not on Maven Central: a bar beside a RecyclerView whose handle follows the list and, dragged,
 * scrolls it, with an indicator beside the handle showing the adapter's text for the item reached.
 * Depths come from the adapter when it is an ICustomScroller, else from the list's own measure.
 * Only the members the app calls.
 */
package com.turingtechnologies.materialscrollbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DragScrollBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val handleHeight = 48 * resources.displayMetrics.density
    private var recyclerView: RecyclerView? = null
    private var indicator: CustomIndicator? = null
    /** How far down the list is, 0 to 1. */
    private var progress = 0f

    fun setRecyclerView(recyclerView: RecyclerView): DragScrollBar {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = followList(recyclerView)
        })
        return this
    }

    fun setHandleColor(color: Int): DragScrollBar {
        handlePaint.color = color
        indicator?.setColor(color)
        invalidate()
        return this
    }

    /** Puts the indicator in the bar's parent, left of the bar (further left by the bar's width with [addSpace]). */
    fun setIndicator(indicator: CustomIndicator, addSpace: Boolean): DragScrollBar {
        this.indicator?.let { (it.parent as? ViewGroup)?.removeView(it) }
        this.indicator = indicator
        indicator.setColor(handlePaint.color)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP)
        params.marginEnd = layoutParams?.width?.takeIf { addSpace && it > 0 } ?: 0
        (parent as? ViewGroup)?.addView(indicator, params)
        return this
    }

    fun setScrollBarHidden(hidden: Boolean) {
        visibility = if (hidden) GONE else VISIBLE
    }

    private fun followList(list: RecyclerView) {
        val scroller = list.adapter as? ICustomScroller
        val first = list.getChildAt(0)
        progress = if (scroller != null && first != null) {
            val depth = scroller.getDepthForItem(list.getChildAdapterPosition(first).coerceAtLeast(0)) - first.top
            depth.toFloat() / (scroller.getTotalDepth() - list.height).coerceAtLeast(1)
        } else {
            list.computeVerticalScrollOffset().toFloat() /
                (list.computeVerticalScrollRange() - list.computeVerticalScrollExtent()).coerceAtLeast(1)
        }.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val list = recyclerView ?: return false
        val count = list.adapter?.itemCount ?: 0
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            indicator?.visibility = INVISIBLE
            return true
        }
        if (count == 0) return true
        progress = (event.y / height).coerceIn(0f, 1f)
        val index = (list.adapter as? ICustomScroller)?.getItemIndexForScroll(progress)
            ?: (progress * (count - 1)).toInt()
        (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0) ?: list.scrollToPosition(index)
        indicator?.apply {
            text = (list.adapter as? ICustomAdapter)?.getCustomStringForElement(index).orEmpty()
            translationY = this@DragScrollBar.top + handleTop()
            visibility = VISIBLE
        }
        invalidate()
        return true
    }

    private fun handleTop() = progress * (height - handleHeight).coerceAtLeast(0f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = handleTop()
        canvas.drawRect(0f, top, width.toFloat(), top + handleHeight, handlePaint)
    }
}
