/*
 * Lays out exhibitor list items in a two-column grid. The span lookup reads the adapter on every
 * call, so mode changes apply on the next layout pass. Header items always take both columns. When
 * the adapter is in neither compact nor expanded mode, every item takes both.
 */
package com.dravono.apps.core.ui.adapter.exhibitor

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.bravano.ExhibitorAdapter
import app.bravano.Header
import app.bravano.ListItem

class BravanoLayoutManager(
    context: Context,
    private val adapter: ExhibitorAdapter
) : GridLayoutManager(context, 2) {

    init {
        spanSizeLookup = SpanSizeLookup()
    }

    private inner class SpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

        /**
         * Matched by exact class, so subclasses of Header are not treated as full span.
         */
        private val fullSpanTypes: List<Class<out ListItem>> = listOf(Header::class.java)

        override fun getSpanSize(position: Int): Int {
            val canUseSingleColumn = adapter.run { isCompactMode() || isExpanded() }
            return when {
                !canUseSingleColumn || adapter.items[position].javaClass in fullSpanTypes -> 2
                else                                                                     -> 1
            }
        }
    }
}
