package com.dravono.apps.feature.people.company

import com.dravono.apps.core.ui.base.list.ListContent

/**
 * The defaults describe the idle, empty screen used as the initial state.
 */
data class JoinCompanyViewState(
    @get:JvmName("itemList") val items: List<CompanyItem> = emptyList(),
    val isRefreshing: Boolean = false,
    val isJoining: Boolean = false,
    val joined: Boolean = false,
    override val errorMessage: String? = null
) : ListContent<CompanyItem> {
    override fun getItems(): List<CompanyItem> = items

    /** Read by the paging list as its refreshing flag, as PeopleListViewState does. */
    override fun isEmpty(): Boolean = isRefreshing
}
