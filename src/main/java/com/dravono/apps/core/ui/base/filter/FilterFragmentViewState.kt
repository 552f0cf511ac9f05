/*
 * Holds what FilterFragment renders: filter items, banner query, results count, loading flag and
 * error message.
 */
package com.dravono.apps.core.ui.base.filter

import filtermodel.FilterItem
import com.dravono.apps.core.ui.base.ViewState

data class FilterFragmentViewState(
    val filters: List<FilterItem>,
    val query: String? = null,
    val resultsCount: Int = 0,
    val isLoading: Boolean = false,
    override val errorMessage: String? = null
) : ViewState
