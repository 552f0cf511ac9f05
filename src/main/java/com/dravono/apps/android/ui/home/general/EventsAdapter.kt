package com.dravono.apps.android.ui.home.general

import android.view.ViewGroup
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.ui.home.general.model.EventViewType
import com.dravono.apps.android.ui.home.general.vh.EventViewHolder
import sections.EventItem

/**
 * Inner list of events; the view type of each item is the ordinal of its EventViewType.
 */
class EventsAdapter(private val callbacks: EventViewHolder.Callbacks) : BaseListAdapter<EventItem, BaseViewHolder<EventItem>>() {
    override fun onBindViewHolder(holder: BaseViewHolder<EventItem>, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Each EventViewType needs a branch here; a value added without one throws when its item is
     * laid out.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<EventItem> = when (viewType) {
        EventViewType.BIG.ordinal -> EventViewHolder.factory.createBig(parent, callbacks)
        EventViewType.SMALL.ordinal -> EventViewHolder.factory.createSmall(parent, callbacks)
        EventViewType.CARD.ordinal -> EventViewHolder.factory.createCard(parent, callbacks)
        else -> throw IllegalArgumentException("Not supported viewType: $viewType")
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }
}
