/*
 * Shows one event as a small, big or card row, and the three factories differ only in the layout
 * they inflate. The click listener is set once at construction. Each bind fills the image, title,
 * date range, virtual badge and top bar colour from the EventItem and the Coloring. topBar and
 * separator are read with safe calls, since findViewById gives null when a layout has no such
 * view.
 */
package com.dravono.apps.android.ui.home.general.vh

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.navigation.ViewIds
import app.text.inflate
import app.text.loadImage
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.general.model.EventItemSize as EventDisplayType
import homeitems.EventItem
import com.dravono.apps.core.data.db.room.model.event.EventType
import theme.Coloring

/**
 * View holder for an event node.
 *
 * @see EventItem
 */
class EventViewHolder private constructor(
    view: View,
    private val callbacks: Callbacks
) : BaseViewHolder<EventItem>(view) {

    private val image = view.findViewById<ImageView>(ViewIds.eventImage)
    private val title = view.findViewById<TextView>(ViewIds.eventTitle)
    private val subtitle = view.findViewById<TextView>(ViewIds.eventSubtitle)
    private val virtualBadge = view.findViewById<TextView>(ViewIds.virtualBadge)
    private val topBar = view.findViewById<View>(R.id.topBar)
    val separator = view.findViewById<View>(R.id.separator)

    override fun bind(item: EventItem, coloring: Coloring) {
        super.bind(item, coloring)

        image.loadImage(item.imageUrl, R.drawable.bg_event_default_placeholder)
        // The separator is never shown for CARD items, whatever its adapter position.
        separator?.isVisible =
            adapterPosition > 0 && item.displayType != EventDisplayType.CARD

        title.text = item.title
        // The subtitle is a formatted range only when both dates are set. Otherwise it is set to
        // null, which clears any text left by an earlier bind.
        subtitle.text = item.startDate?.let { start -> item.endDate?.let { end -> dependencies.formatRange(start, end) } }
        // The badge shows only for VIRTUAL events and is hidden again for any other type, because
        // holders are recycled.
        virtualBadge.isVisible = item.eventType == EventType.VIRTUAL
        topBar?.setBackgroundColor(coloring.primaryColor)
    }

    interface Callbacks {
        /** Callback when user clicks on an event item.  */
        fun onEventClicked(event: EventItem)
    }

    init {
        // The lambda reads item when the click happens, so this one listener reports whatever was
        // bound most recently.
        itemView.setOnClickListener { callbacks.onEventClicked(item) }
        itemView.isClickable = true
        itemView.isFocusable = true
    }

    companion object Factory {

        fun createSmall(parent: ViewGroup, callbacks: Callbacks): EventViewHolder {
            val view = parent.inflate(R.layout.item_event_summary_small)
            return EventViewHolder(view, callbacks)
        }

        fun createBig(parent: ViewGroup, callbacks: Callbacks): EventViewHolder {
            val view = parent.inflate(R.layout.item_event_summary_big)
            return EventViewHolder(view, callbacks)
        }

        fun createCard(parent: ViewGroup, callbacks: Callbacks): EventViewHolder {
            val view = parent.inflate(R.layout.item_event_summary_card)
            return EventViewHolder(view, callbacks)
        }
    }
}
