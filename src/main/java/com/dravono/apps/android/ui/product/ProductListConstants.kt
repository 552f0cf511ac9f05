package com.dravono.apps.android.ui.product

/**
 * Rows a product page shows before its details arrive.
 */
object ProductListConstants {
    /**
     * Stands in for the description, tags and custom fields while the product loads.
     */
    val contactInfo: ProductBase = InfoPlaceholder
}

/**
 * A shimmer row in place of the info section.
 */
object InfoPlaceholder : ProductBase()
