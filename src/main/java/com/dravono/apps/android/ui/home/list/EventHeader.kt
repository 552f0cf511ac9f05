package com.dravono.apps.android.ui.home.list

import recycler.HeaderItem

data class EventHeader(override val text: String)
    : EventListItem(), HeaderItem {
    /**
     * The header text is the id, so two headers with the same text share an id.
     */
    override val id: String = text
}
