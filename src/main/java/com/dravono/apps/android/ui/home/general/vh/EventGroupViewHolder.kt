/*
 * Shows one home-screen event group: a title, an optional see-more button and a nested
 * RecyclerView whose EventsAdapter lists the group's events. The constructor is private, so
 * holders come from createHorizontal, which adds snapping and a centring layout manager, or from
 * createVertical, which uses a plain LinearLayoutManager. Each bind checks that the item is an
 * EventGroup, sets visibility, title and click listener, then hands the events to the adapter.
 */
package com.dravono.apps.android.ui.home.general.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.navigation.ViewIds
import app.text.itemContext
import app.text.inflate
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.general.EventsAdapter
import homeitems.EventGroup
import com.dravono.apps.android.ui.home.general.model.EventGroupType
import homeitems.HomeItem
import com.dravono.apps.core.ui.base.recycler.CenterItemLayoutManager
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import theme.Coloring

/**
 * Holder to display a group of events.
 */
class EventGroupViewHolder private constructor(
    view: View,
    private val callbacks: Callbacks,
    private val centered: Boolean
) : BaseViewHolder<HomeItem>(view) {

    val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
    private val separator = view.findViewById<View>(ViewIds.separator)
    private val seeMoreButton = view.findViewById<ButtonUnderlined>(ViewIds.seeMoreButton)
    private val title = view.findViewById<TextView>(ViewIds.groupTitle)

    /**
     * There is one adapter per holder. It is attached in init and refilled on every bind, and it
     * gets the same callbacks so that event clicks also reach the owner.
     */
    private val adapter = EventsAdapter(callbacks)

    override fun bind(item: HomeItem, coloring: Coloring) {
        super.bind(item, coloring)
        if (item !is EventGroup) throw IllegalArgumentException("Only EventGroup supported here")

        // The first group, at position 0, has no separator above it.
        separator.isVisible = adapterPosition > 0

        seeMoreButton.isVisible = item.hasSeeMore
        // isOwn is false here, so a SUGGESTED group always gets the suggested-events title.
        title.text = item.type.getTitle(itemContext, isOwn = false)
        title.isVisible = item.type != EventGroupType.UPCOMING

        // The listener is replaced on each bind so that a recycled holder reports the type of the
        // group it now shows.
        seeMoreButton.setOnClickListener { callbacks.onSeeMoreClicked(item.type) }
        adapter.setItems(item.items)
    }

    interface Callbacks : EventViewHolder.Callbacks {

        /** User click on the "see more" button of an event group.  */
        fun onSeeMoreClicked(type: EventGroupType)
    }

    /**
     * This runs after the property initialisers above, so recyclerView and adapter already exist.
     */
    init {
        recyclerView.adapter = adapter

        val layoutManager = if (centered) {
            LinearSnapHelper().attachToRecyclerView(recyclerView)
            CenterItemLayoutManager.create(view.context, 0.9125f)
        } else {
            LinearLayoutManager(view.context)
        }
        recyclerView.layoutManager = layoutManager
    }

    companion object Factory {

        fun createHorizontal(parent: ViewGroup, callbacks: Callbacks): EventGroupViewHolder {
            val view = parent.inflate(R.layout.section_home_events_group_horizontal)
            return EventGroupViewHolder(view, callbacks, true)
        }

        fun createVertical(parent: ViewGroup, callbacks: Callbacks): EventGroupViewHolder {
            val view = parent.inflate(R.layout.section_home_events_group_vertical)
            return EventGroupViewHolder(view, callbacks, false)
        }
    }
}
