/*
 * Renders a flat list of EventItem rows, picking one of three holder layouts for each row from the
 * item's size type and passing the same callbacks to every holder.
 */
package com.dravono.apps.android.ui.home.general

import android.view.ViewGroup
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.ui.home.general.model.EventItemSize as EventViewType
import com.dravono.apps.android.ui.home.general.vh.EventViewHolder
import homeitems.EventItem

class EventsAdapter(private val callbacks: EventViewHolder.Callbacks) : BaseListAdapter<EventItem, BaseViewHolder<EventItem>>() {
    override fun onBindViewHolder(holder: BaseViewHolder<EventItem>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<EventItem> = when (viewType) {
        EventViewType.BIG.ordinal -> EventViewHolder.createBig(parent, callbacks)
        EventViewType.SMALL.ordinal -> EventViewHolder.createSmall(parent, callbacks)
        EventViewType.CARD.ordinal -> EventViewHolder.createCard(parent, callbacks)
        else -> throw IllegalArgumentException("Not supported viewType: $viewType")
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the ordinal of the item's EventItemSize, matching the ordinals that
        // onCreateViewHolder compares against. Any size other than BIG, SMALL or CARD throws
        // there.
        return items[position].type.ordinal
    }
}
