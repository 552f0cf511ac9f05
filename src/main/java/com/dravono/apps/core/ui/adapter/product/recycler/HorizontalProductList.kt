/*
 * Holds one horizontal row of products plus whether more exist. Its update methods return new
 * copies instead of mutating the row.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

data class HorizontalProductList(
    val products: List<Product>,
    val hasMore: Boolean
) : ProductListItem() {

    /**
     * Inline bookmark update.
     */
    fun withBookmark(id: String, bookmarked: Boolean): HorizontalProductList =
        copy(products = products.map {
            // Matched by id, so every product with that id is updated; if none match, an equal new
            // list is returned.
            if (it.id == id) {
                it.copy(isBookmarked = bookmarked)
            } else {
                it
            }
        })

    /**
     * Inline product replace.
     */
    fun replaceProduct(product: Product): HorizontalProductList =
        copy(
            products = products.map {
                // The match is by id only, and the whole product is swapped in, not merged field
                // by field.
                if (it.id == product.id) {
                    product
                } else {
                    it
                }
            }
        )
}
