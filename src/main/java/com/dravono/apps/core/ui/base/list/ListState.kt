package com.dravono.apps.core.ui.base.list

/**
 * A list screen's state: the items shown, whether they are being refreshed, and an error message.
 */
data class ListState<ITEM>(
    private val list: List<ITEM>,
    val isRefreshing: Boolean = false,
    override val errorMessage: String? = null
) : ListContent<ITEM> {

    override fun isEmpty(): Boolean = list.isEmpty()

    override fun getItems(): List<ITEM> = list
}
