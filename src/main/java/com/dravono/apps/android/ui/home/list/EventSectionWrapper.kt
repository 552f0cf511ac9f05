/*
 * List row wrapping one event; its id is the event's id.
 */
package com.dravono.apps.android.ui.home.list

import homeitems.EventItem

data class EventSectionWrapper(val event: EventItem) : EventListItem() {
    override val id: String
        get() = event.id
}
