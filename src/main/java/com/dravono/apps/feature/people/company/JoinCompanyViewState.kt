/*
 * Immutable state for the company join list; the defaults describe an empty, idle list with no
 * error.
 */
package com.dravono.apps.feature.people.company

import com.dravono.apps.core.ui.base.list.ListContent

data class JoinCompanyViewState(
    override val items: List<CompanyItem> = emptyList(),
    override val isRefreshing: Boolean = false,
    val isJoining: Boolean = false,
    val joined: Boolean = false,
    override val errorMessage: String? = null
) : ListContent<CompanyItem> {
}
