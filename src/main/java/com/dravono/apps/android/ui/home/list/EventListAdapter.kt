/*
 * Turns the mixed event list into rows: each item subclass maps to a view type. That type picks
 * which view holder is created and how it is bound with the adapter's coloring. Event rows lose
 * their separator when they sit directly below a header.
 */
package com.dravono.apps.android.ui.home.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.text.inflate
import app.ui.adapter.ShimmerViewHolder
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.general.vh.EventViewHolder
import app.ui.adapter.BaseListAdapter
import app.ui.list.HeaderViewHolder

class EventListAdapter(
        private val callbacks: EventViewHolder.Callbacks
) : BaseListAdapter<EventListItem, RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_LOADING = -1
        private const val TYPE_HEADER = Int.MAX_VALUE
    }

    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over the sealed EventListItem, so adding a subclass fails to
        // compile here until it gets a view type.
        return when (items[position]) {
            is EventSectionWrapper -> TYPE_ITEM
            is LoadingItem -> TYPE_LOADING
            is EventHeader -> TYPE_HEADER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is EventSectionWrapper) {
            (holder as EventViewHolder).apply {
                bind(item.event, this@EventListAdapter.coloring)
                separator?.also {
                    // The separator stays visible only if it is already visible and the row above
                    // is not a header. At position 0, getOrNull returns null, which counts as not
                    // a header, so the separator keeps its current visibility.
                    it.visibility = if (separator?.visibility == View.VISIBLE && items.getOrNull(position - 1) !is EventHeader) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        } else if (item is LoadingItem) {
            (holder as ShimmerViewHolder).bind(coloring)
        } else if (item is EventHeader) {
            (holder as HeaderViewHolder).bind(item, coloring)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each case here mirrors getItemViewType; any other view type throws.
        return when (viewType) {
            TYPE_LOADING -> ShimmerViewHolder(parent.inflate(R.layout.item_event_section_skeleton))
            TYPE_ITEM -> EventViewHolder.Factory.createSmall(parent, callbacks)
            TYPE_HEADER -> HeaderViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }
}
