package com.dravono.apps.android.ui.product

import app.bravano.Exhibitor
import com.dravono.apps.android.coreapi.ProductQuery
import com.dravono.apps.feature.bravano.linked.LinkedBravanoSection

/**
 * Turns a loaded product into the rows of its page: the summary, the info section when it has
 * anything to show, and the exhibitor presenting the product.
 */
class SectionsGenerator {

    fun generate(data: ProductQuery.Data): List<ProductBase> {
        val product = data.product
        val info = product.fragments.productBasicInfo
        return listOfNotNull(
            SummaryItem(
                title = product.name,
                categoryName = info.category?.name,
                isBookmarked = info.isBookmarked,
                imageUrl = info.imageUrl,
                additionalImages = null
            ),
            InfoItem(
                description = product.htmlDescription ?: info.description,
                tags = null,
                customFields = null
            ).nullIfEmpty,
            product.exhibitor?.let {
                BravanoSection(
                    LinkedBravanoSection(listOf(Exhibitor.fromInfo(it.fragments.basicExhibitorInfo)), hasMore = false)
                )
            }
        )
    }
}
