package com.dravono.apps.android.ui.product.list

import com.dravono.apps.core.ui.adapter.product.recycler.ProductListItem
import com.dravono.apps.core.ui.base.list.ListContent

/**
 * The products list: its rows (categories, recommendations, header, products, placeholder or
 * footer), whether it is reloading, and an error message.
 */
data class ProductListState(
    override val items: List<ProductListItem> = emptyList(),
    val loading: Boolean = false,
    val error: String? = null
) : ListContent<ProductListItem> {

    override val isRefreshing: Boolean get() = loading

    override val errorMessage: String? get() = error
}
