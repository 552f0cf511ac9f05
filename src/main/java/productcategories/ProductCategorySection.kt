package productcategories

import com.dravono.apps.core.ui.adapter.product.recycler.Product

/**
 * One product category of an exhibitor: its first products, the server's count of all of them,
 * and whether a "see all" leads to more.
 */
data class ProductCategorySection(
    val categoryId: String,
    val name: String,
    val products: List<Product>,
    val count: Int,
    val showSeeAll: Boolean
) {
    val title: String
        get() = name
}
