package com.dravono.apps.android.ui.home.list

import com.dravono.apps.core.ui.base.list.ListContent

/**
 * Search starts hidden until a load reports more than ten events.
 */
data class EventListViewState(
        @get:JvmName("itemList") val items: List<EventListItem> = listOf(),
        val isRefreshing: Boolean = false,
        val isSearchEnabled: Boolean = false,
        override val errorMessage: String? = null
) : ListContent<EventListItem> {
    override fun getItems(): List<EventListItem> = items

    /** Read by the paging list as its refreshing flag, as JoinCompanyViewState does. */
    override fun isEmpty(): Boolean = isRefreshing
}
