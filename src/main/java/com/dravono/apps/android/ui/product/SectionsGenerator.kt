package com.dravono.apps.android.ui.product

import android.text.format.DateFormat
import app.bravano.Exhibitor
import app.customfields.CustomField
import com.dravono.apps.android.coreapi.ProductQuery
import com.dravono.apps.feature.bravano.linked.LinkedBravanoSection
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * Turns a loaded product into the rows of its page: the summary, the info section (description and
 * custom fields) when it has anything to show, and the exhibitor presenting the product.
 */
class SectionsGenerator {

    fun generate(data: ProductQuery.Data): List<ProductBase> {
        val product = data.product
        val info = product.fragments.productBasicInfo
        val dates = DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEE dd MMMM"))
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
                customFields = product.fields?.mapNotNull { CustomField.fromFieldUnion(it, dates) }
            ).nullIfEmpty,
            product.exhibitor?.let {
                BravanoSection(
                    LinkedBravanoSection(listOf(Exhibitor.fromInfo(it.fragments.basicExhibitorInfo)), hasMore = false)
                )
            }
        )
    }
}
