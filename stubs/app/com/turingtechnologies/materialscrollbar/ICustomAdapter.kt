/*
 * Stands in for ICustomAdapter of MaterialScrollBar (com.turingtechnologies.materialscrollbar), which
 * is not on Maven Central: an adapter that gives the scroll bar's indicator the text for an item.
 */
package com.turingtechnologies.materialscrollbar

interface ICustomAdapter {
    fun getCustomStringForElement(element: Int): String
}
