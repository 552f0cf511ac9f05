/*
 * Lays out the people list on a two-column grid. Headers and horizontal lists always take both
 * columns. Other items take one column only while the adapter is expanded, so when it is collapsed
 * every row spans the full width.
 */
package com.dravono.apps.feature.people.list.list

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.people.Header as PeopleHeaderItem
import app.people.PeopleHorizontalList
import app.people.PeopleListAdapter

class PeopleLayoutManager(
    context: Context,
    private val adapter: PeopleListAdapter
) : GridLayoutManager(context, SPAN_COUNT) {

    init {
        spanSizeLookup = SpanLookup()
    }

    private inner class SpanLookup: SpanSizeLookup() {

        private val singleSpanTypes = listOf(
            PeopleHeaderItem::class.java,
            PeopleHorizontalList::class.java
        )

        override fun getSpanSize(position: Int): Int =
            if (adapter.isExpanded && adapter.items[position]::class.java !in singleSpanTypes) 1
            else SPAN_COUNT
    }

    companion object {
        private const val SPAN_COUNT = 2
    }
}
