/*
 * Stands in for ICustomScroller of MaterialScrollBar (com.turingtechnologies.materialscrollbar), which
 * is not on Maven Central: an adapter whose rows are not all of one height tells the scroll bar the
 * depth of each item, in pixels, and which item a point of the bar stands for.
 */
package com.turingtechnologies.materialscrollbar

interface ICustomScroller {
    /** The summed heights of the rows above the item. */
    fun getDepthForItem(index: Int): Int

    /** The item at [progress] (0 to 1) of the list's whole depth. */
    fun getItemIndexForScroll(progress: Float): Int

    /** The summed heights of all rows. */
    fun getTotalDepth(): Int
}
