/*
 * Immutable screen state holding the product items, a loading flag and an optional error message.
 */
package com.dravono.apps.android.ui.product

import com.dravono.apps.core.ui.base.ViewState

data class ProductViewState(
    val items: List<ProductBase>,
    val isLoading: Boolean = false,
    override val errorMessage: String? = null
) : ViewState
