package com.dravono.apps.core.ui.adapter.product.recycler

import java.io.Serializable

/**
 * A row of the product lists: product, header, category strip, recommendations, placeholder or
 * footer. Not sealed, since the Java singletons (placeholder, footer) extend it; they pass null as
 * the constructor argument, which carries nothing. Serializable, so a product page can keep its
 * product in its arguments.
 */
abstract class ProductListItem(@Suppress("UNUSED_PARAMETER") marker: Any? = null) : Serializable
