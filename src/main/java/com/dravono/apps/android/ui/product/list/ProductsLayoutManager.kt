/*
 * A two-column grid for a ProductAdapter. While the adapter is selectable, ordinary items take one
 * column and the listed section types span both. When the adapter is not selectable, every item
 * spans both columns, which gives a single-column list.
 */
package com.dravono.apps.android.ui.product.list

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.dravono.apps.core.ui.adapter.product.recycler.CategoryList
import com.dravono.apps.core.ui.adapter.product.recycler.HeaderItem
import com.dravono.apps.core.ui.adapter.product.recycler.HorizontalProductList
import com.dravono.apps.core.ui.adapter.product.recycler.ProductAdapter
import com.dravono.apps.core.ui.adapter.product.recycler.ProductListItem
import com.dravono.apps.core.ui.adapter.product.recycler.ProductPlaceholderItem

class ProductsLayoutManager(context: Context, private val adapter: ProductAdapter) : GridLayoutManager(context, 2) {

    init {
        spanSizeLookup = ProductSpanSizeLookup()
    }

    private inner class ProductSpanSizeLookup : SpanSizeLookup() {
        private val fullSpanTypes: List<Class<out ProductListItem>> = listOf(
            ProductPlaceholderItem::class.java,
            HeaderItem::class.java,
            HorizontalProductList::class.java,
            CategoryList::class.java
        )

        override fun getSpanSize(position: Int): Int {
            // The match is on the exact runtime class, so a subclass of a listed type counts as an
            // ordinary item. For example, a HeaderItem gives 2 and any other item gives 1 while
            // the adapter is selectable.
            return if (adapter.selectable && !fullSpanTypes.contains(adapter.items[position].javaClass)) {
                1
            } else {
                2
            }
        }
    }
}
