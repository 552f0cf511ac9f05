/*
 * Gives every item in a RecyclerView the same fixed offsets on each side.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.dpToPx

/**
 * The primary constructor takes values in pixels.
 */
class SpacingItemDecoration(
    private val top: Int = 0,
    private val left: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0,
) : RecyclerView.ItemDecoration() {

    /**
     * Takes sizes in dp and converts each one to pixels with dpToPx.
     */
    constructor(
        context: Context,
        top: Float = 0F,
        left: Float = 0F,
        right: Float = 0F,
        bottom: Float = 0F,
    ) : this(
        context.dpToPx(top),
        context.dpToPx(left),
        context.dpToPx(right),
        context.dpToPx(bottom),
    )

    /**
     * Each item gets the same offsets, so adjacent gaps add up: bottom 8 plus top 8 leaves 16
     * between two items.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Apply spacings
        outRect.top = top
        outRect.left = left
        outRect.right = right
        outRect.bottom = bottom
    }
}
