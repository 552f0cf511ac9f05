package com.dravono.apps.core.ui.base.list

/**
 * A list screen's state: the items shown, whether they are being refreshed, and an error message.
 */
data class ListState<ITEM>(
    override val items: List<ITEM> = emptyList(),
    override val isRefreshing: Boolean = false,
    val error: String? = null
) : ListContent<ITEM> {

    override val errorMessage: String? get() = error

    val isLoading: Boolean get() = isRefreshing

    val refreshing: Boolean get() = isRefreshing
}
