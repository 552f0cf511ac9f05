/*
 * Immutable snapshot the presenter publishes: ordered home sections, a loading flag and an
 * optional error message.
 */
package com.dravono.apps.android.ui.home.general

import com.dravono.apps.core.ui.base.ViewState
import homeitems.HomeItem

data class GeneralViewState(
    val sections: List<HomeItem> = emptyList(),
    val isLoading: Boolean = false,
    override val errorMessage: String? = null
) : ViewState
