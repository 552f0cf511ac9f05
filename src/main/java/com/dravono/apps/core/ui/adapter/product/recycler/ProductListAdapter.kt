/*
 * Adapts products for a horizontal strip, optionally followed by one footer row while more items
 * are expected. The loadingMore flag adds one to the item count, and any position past the last
 * product maps to the footer type. Creation and binding both switch on that type. Clicks from
 * product holders come back through this adapter, which forwards them to the caller's callbacks
 * and, for bookmarks, also reports the product's index.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import app.ui.adapter.BaseListAdapter
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class ProductListAdapter(private val callbacks: ProductListCallbacks) :
    BaseListAdapter<Product, RecyclerView.ViewHolder>(), ProductViewHolder.ProductClickListener {

    private var loadingMore = false

    fun setLoadMoreVisible(visible: Boolean) {
        // Returning early keeps every notify call matched to a real change in the item count,
        // which RecyclerView needs to stay consistent.
        if (loadingMore == visible) {
            // no changes
            return
        }

        loadingMore = visible
        when {
            // The flag is set first, so itemCount already matches the new state. For example, with
            // 5 products, turning the flag on gives a count of 6 and inserts at 5; turning it off
            // gives 5, the old footer position, which is removed.
            visible -> notifyItemInserted(itemCount - 1)
            else -> notifyItemRemoved(itemCount)
        }
    }

    override fun getItemCount(): Int = when {
        loadingMore -> super.getItemCount() + 1
        else -> super.getItemCount()
    }

    /**
     * Any position at or past items.size is the footer; with 5 products, position 5 is the footer.
     * Other positions use the base adapter's type, which onCreateViewHolder only accepts as
     * TYPE_PRODUCT (0) and otherwise throws.
     */
    override fun getItemViewType(position: Int): Int =
        if (position > items.size - 1) TYPE_FOOTER else super.getItemViewType(position)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is FooterViewHolder -> holder.bind(0, coloring)
        is ProductViewHolder -> holder.bind(items[position], coloring)
        else -> Unit
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_PRODUCT -> ProductViewHolder.create(parent, this)
            TYPE_FOOTER -> FooterViewHolder.create(parent, callbacks)
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }

    override fun onProductClick(product: Product) = callbacks.onProductClick(product)

    override fun onBookmarkClick(product: Product) {
        callbacks.onBookmarkClick(product)

        // find index of product in adapter items
        val idx = items.indexOf(product)
        if (idx < 0) {
            return
        }

        callbacks.onProductIndexed(product, items, idx)
    }

    interface ProductListCallbacks : ProductViewHolder.ProductClickListener, FooterViewHolder.FooterCallbacks {
        /**
         * Redeclared so the callbacks must implement it; onBookmarkClick above forwards to it
         * before reporting the index.
         */
        override fun onBookmarkClick(product: Product)

        /**
         * Indexed version of [onBookmarkClick].
         */
        fun onProductIndexed(product: Product, products: List<Product>, index: Int)
    }

    companion object ProductListAdapterFactory {
        private const val TYPE_PRODUCT = 0
        private const val TYPE_FOOTER = 1
    }
}
