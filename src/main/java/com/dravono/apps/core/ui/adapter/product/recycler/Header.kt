/*
 * Represents a text heading row in the product list, exposing its text as the display title.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import ui.DisplayItem

data class HeaderItem(private val text: String) : ProductListItem(), DisplayItem {

    override val title: String?
        get() = text
}
