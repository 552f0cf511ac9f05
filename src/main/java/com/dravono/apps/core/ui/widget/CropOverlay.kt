package com.dravono.apps.core.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Draws the four corners of a card over its picture, joined by lines, and lets the user drag
 * them. Corners are in the view's coordinates.
 */
class CropOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val corners = mutableListOf<Point>()
    private var dragged: Point? = null
    private val handleRadius = 12 * resources.displayMetrics.density

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    /**
     * The corners as top-left, top-right, bottom-right, bottom-left: the two highest points make
     * the top edge, each edge ordered by x. Fewer than four corners come back as they were set.
     */
    val sortedCorners: List<Point>
        get() {
            if (corners.size != 4) return corners.map { Point(it) }
            val byY = corners.sortedBy { it.y }
            val top = byY.take(2).sortedBy { it.x }
            val bottom = byY.drop(2).sortedBy { it.x }
            return listOf(top[0], top[1], bottom[1], bottom[0]).map { Point(it) }
        }

    fun setCorners(points: List<Point>) {
        corners.clear()
        corners.addAll(points.map { Point(it) })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val quad = sortedCorners
        if (quad.size != 4) return
        val path = Path().apply {
            moveTo(quad[0].x.toFloat(), quad[0].y.toFloat())
            quad.drop(1).forEach { lineTo(it.x.toFloat(), it.y.toFloat()) }
            close()
        }
        canvas.drawPath(path, linePaint)
        quad.forEach { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), handleRadius, handlePaint) }
    }

    /**
     * A touch near a corner picks it up; it follows the finger, kept inside the view, until the
     * finger lifts.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val reach = 3 * handleRadius
                dragged = corners
                    .filter { Math.hypot((it.x - event.x).toDouble(), (it.y - event.y).toDouble()) <= reach }
                    .minByOrNull { Math.hypot((it.x - event.x).toDouble(), (it.y - event.y).toDouble()) }
                return dragged != null
            }
            MotionEvent.ACTION_MOVE -> {
                val corner = dragged ?: return false
                corner.set(event.x.toInt().coerceIn(0, width), event.y.toInt().coerceIn(0, height))
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragged = null
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
