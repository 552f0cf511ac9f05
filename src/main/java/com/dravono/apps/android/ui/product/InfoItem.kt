/*
 * Groups a product's optional description, tags and custom fields into one ProductBase entry.
 */
package com.dravono.apps.android.ui.product

import app.customfields.CustomField
import com.dravono.apps.core.ui.adapter.tags.TextTag

data class InfoItem(
    val description: String?,
    val tags: List<TextTag>?,
    val customFields: List<CustomField>?
) : ProductBase() {
    val nullIfEmpty
        get() = when {
            // A blank description plus null or empty lists yields null, so callers can drop an
            // empty entry.
            description.isNullOrBlank() && tags.isNullOrEmpty() && customFields.isNullOrEmpty() -> null
            else -> this
        }
}
