package com.dravono.apps.android.ui.home.event.vh

import android.view.ViewGroup
import app.contact.view.EventItem
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.event.DisplayMode

/**
 * The event's views inside the banner section: rows in LIST style, coloured tiles in GRID style.
 * A click reports the view and its position to the action set with setItemAction.
 */
class EventButtonAdapter : BaseListAdapter<EventItem, BaseViewHolder<EventItem>>() {

    /** Read when holders are made; the owner reattaches the adapter after changing it. */
    var viewStyle: DisplayMode = DisplayMode.LIST

    fun setItemAction(action: (item: EventItem, position: Int) -> Unit) {
        itemClickListener = action
    }

    override fun getItemViewType(position: Int): Int = viewStyle.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<EventItem> =
        when (DisplayMode.values()[viewType]) {
            DisplayMode.LIST -> EventTileViewHolder(parent.inflate(R.layout.item_event_view_row), this)
            DisplayMode.GRID -> EventItemViewHolder(parent.inflate(R.layout.item_event_view_tile), this)
        }

    override fun onBindViewHolder(holder: BaseViewHolder<EventItem>, position: Int) {
        holder.bind(items[position], coloring)
    }
}
