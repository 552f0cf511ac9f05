/*
 * Wraps an InputItem so it can appear as a product section.
 */
package com.dravono.apps.android.ui.product

import app.model.InputItem

data class SimilarProductsSectionWrapper(val wrapped: InputItem) : ProductBase()
