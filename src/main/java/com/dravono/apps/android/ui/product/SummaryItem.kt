package com.dravono.apps.android.ui.product

/**
 * Represents a product summary that will be displayed
 *
 * @param title of the product
 * @param categoryName of the product
 * @param imageUrl of the main product image
 * @param additionalImages all the images except the main one
 */
data class SummaryItem(
    val title: String,
    val categoryName: String?,
    val isBookmarked: Boolean,
    val imageUrl: String?,
    val additionalImages: List<String>?
) : ProductBase()
