package app.model

import com.dravono.apps.core.ui.adapter.product.recycler.Product

/**
 * A product page's row of similar products, in the order they are shown.
 */
data class InputItem(
    val items: List<Product>
)
