/*
 * Immutable state of the event list; isSearchEnabled decides whether the fragment shows its search
 * item.
 */
package com.dravono.apps.android.ui.home.list

import com.dravono.apps.core.ui.base.list.ListContent

data class EventListViewState(
        override val items: List<EventListItem> = listOf(),
        override val isRefreshing: Boolean = false,
        val isSearchEnabled: Boolean = false,
        override val errorMessage: String? = null
) : ListContent<EventListItem>
