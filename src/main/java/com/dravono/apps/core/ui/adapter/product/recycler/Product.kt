/*
 * Represents one product as a list item, identified by id, and builds it from the API's
 * ProductBasicInfo through fromBasicInfo.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import com.dravono.apps.android.coreapi.fragment.ProductBasicInfo
import com.dravono.apps.core.ui.base.Identifiable

data class Product(
    override val id: String,
    val name: String,
    val description: String?,
    val image: String?,
    val isBookmarked: Boolean,
    val bravano: List<String>?,

    // category
    val category: String?
) : ProductListItem(), Identifiable {

    companion object ProductFactory {
        fun fromBasicInfo(info: ProductBasicInfo): Product {
            // bravano becomes a one-element list when the nested name is non-null, otherwise an
            // empty list, so it is never null from this path. category is null when info.category
            // is null.
            return Product(
                id = info.id,
                name = info.name,
                description = info.description,
                image = info.imageUrl,
                isBookmarked = info.isBookmarked,
                bravano = listOfNotNull(info.bravano.name),
                category = info.category?.name
            )
        }
    }
}
