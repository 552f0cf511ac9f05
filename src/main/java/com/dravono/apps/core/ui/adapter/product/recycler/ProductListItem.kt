package com.dravono.apps.core.ui.adapter.product.recycler

/**
 * A row of the product lists: product, header, category strip, recommendations, placeholder or
 * footer. Not sealed, since the Java singletons (placeholder, footer) extend it; they pass null as
 * the constructor argument, which carries nothing.
 */
abstract class ProductListItem(@Suppress("UNUSED_PARAMETER") marker: Any? = null)
