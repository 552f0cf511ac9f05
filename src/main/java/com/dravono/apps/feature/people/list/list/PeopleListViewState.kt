/*
 * Holds the state for the people list screen: the list contract's items, refresh flag and error,
 * plus private matchmaking, visibility and message values that are read only through getters.
 */
package com.dravono.apps.feature.people.list.list

import app.people.PeopleListItem
import com.dravono.apps.core.ui.base.list.ListContent

/**
 * All fields have defaults, so an empty constructor call gives an empty, hidden, non-refreshing
 * state with no error or message.
 */
data class PeopleListViewState(
    override val items: List<PeopleListItem> = emptyList(),
    override val isRefreshing: Boolean = false,
    private val isMatchmakingEnabled: Boolean = false,
    override val errorMessage: String? = null,
    private val isVisible: Boolean = false,
    private val message: String? = null
) : ListContent<PeopleListItem> {

    fun isMatchmakingEnabled(): Boolean {
        return isMatchmakingEnabled
    }

    fun isVisible(): Boolean {
        return isVisible
    }

    fun getMessage(): String? {
        return message
    }
}
