/*
 * Feeds a RecyclerView with mixed ProductListItem entries. getItemViewType maps each item class to
 * a view type, onCreateViewHolder builds a holder and layout for that type, and onBindViewHolder
 * casts the holder back by the item's class. The three must agree, or binding fails on a cast.
 * Product holders report clicks to the adapter itself as their ProductClickListener, and the
 * adapter forwards them to callbacks, adding the product's position among products only. compact
 * and selectable both choose the product layout.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.text.inflateView
import app.ui.adapter.ShimmerViewHolder
import app.ui.adapter.BaseListAdapter
import base.HeaderViewHolder
import core.R

class ProductAdapter(
    private val callbacks: ProductAdapterCallbacks,
    private val compact: Boolean = false,
) : BaseListAdapter<ProductListItem, RecyclerView.ViewHolder>(),
    ProductViewHolder.ProductClickListener {

    /**
     * Assigning the current value does nothing; a different value triggers a full
     * notifyDataSetChanged.
     */
    var selectable: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun onBookmarkClick(product: Product) {
        callbacks.onBookmarkClick(product)
    }

    /**
     * The index counts only Product items, skipping headers and other rows. For items [header, A,
     * footer, B], a click on B gives products [A, B] and index 1. If indexOf finds no equal
     * product, only onProductClick has been sent.
     */
    override fun onProductClick(product: Product) {
        callbacks.onProductClick(product)
        val products = items.filterIsInstance<Product>()
        val index = products.indexOf(product)
        if (index < 0) return
        callbacks.onProductIndexed(product, products, index)
    }

    /**
     * Every ProductListItem subtype must have a view type here; another one fails at once.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Product -> VIEW_TYPE_PRODUCT
            is ProductPlaceholderItem -> VIEW_TYPE_PLACEHOLDER
            is ProductFooterItem -> VIEW_TYPE_FOOTER
            is CategoryList -> VIEW_TYPE_CATEGORY_LIST
            is HorizontalProductList -> VIEW_TYPE_HORIZONTAL_LIST
            is HeaderItem -> VIEW_TYPE_HEADER
            else -> throw IllegalArgumentException("Unsupported item=${items[position]}")
        }
    }

    override fun areItemsTheSame(oldItem: ProductListItem, newItem: ProductListItem): Boolean {
        // Any two horizontal lists match here whatever their contents; every other pair goes to
        // the base comparison.
        if (oldItem is HorizontalProductList && newItem is HorizontalProductList) {
            // Horizontal lists always count as the same item
            return true
        }
        return super.areItemsTheSame(oldItem, newItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // compact takes precedence: with compact and selectable both true, the compact card
            // layout is used.
            VIEW_TYPE_PRODUCT -> when {
                compact -> ProductViewHolder.create(parent, this, compact = true)
                selectable -> ProductViewHolder.createSelectable(parent, this)
                else -> ProductViewHolder.createDefault(parent, this)
            }
            // Placeholders and footers share a shimmer holder. Only the inflated layout differs,
            // and for the footer it depends on selectable at the moment the holder is created.
            VIEW_TYPE_PLACEHOLDER,
            VIEW_TYPE_FOOTER -> ShimmerViewHolder(
                parent.inflateView(
                    when (viewType) {
                        VIEW_TYPE_FOOTER -> if (selectable) {
                            R.layout.view_simple_fab_shimmer_placeholder
                        } else {
                            R.layout.view_fab_shimmer_placeholder
                        }
                        else -> R.layout.view_inline_shimmer_placeholder
                    }
                )
            )
            VIEW_TYPE_HEADER -> HeaderViewHolder.create(parent)
            VIEW_TYPE_CATEGORY_LIST -> CategoryListViewHolder.create(parent, callbacks)
            VIEW_TYPE_HORIZONTAL_LIST -> HorizontalProductListViewHolder.create(parent, callbacks)
            else -> throw IllegalArgumentException("Unsupported viewType=$viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Product -> (holder as ProductViewHolder).bind(item, coloring)
            // The placeholder is matched by equality with INSTANCE, not by type.
            ProductPlaceholderItem.INSTANCE,
            is ProductFooterItem -> (holder as ShimmerViewHolder).bind(coloring)
            is HeaderItem -> (holder as HeaderViewHolder).bind(item, coloring)
            is CategoryList -> (holder as CategoryListViewHolder).bind(item, coloring)
            is HorizontalProductList -> (holder as HorizontalProductListViewHolder).bind(item, coloring)
        }
    }

    private companion object {
        const val VIEW_TYPE_PRODUCT = 0

        const val VIEW_TYPE_CATEGORY_LIST = 2
        const val VIEW_TYPE_HORIZONTAL_LIST = 3

        /**
         * Header and the shimmer types use values far from the small non-negative content types,
         * so none of them collide.
         */
        const val VIEW_TYPE_HEADER = Int.MAX_VALUE
        const val VIEW_TYPE_PLACEHOLDER = -1
        const val VIEW_TYPE_FOOTER = -2
    }

    /**
     * Only onProductClick gets an empty default here, so implementers that ignore product clicks
     * need not override it.
     */
    interface ProductAdapterCallbacks : ProductViewHolder.ProductClickListener,
        CategoryListViewHolder.CategoryListCallbacks,
        HorizontalProductListViewHolder.HorizontalProductListCallbacks {
        override fun onProductClick(product: Product) {
        }
    }
}
