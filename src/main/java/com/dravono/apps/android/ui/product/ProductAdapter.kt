/*
 * Drives a product page's list and also receives the callbacks of four of the row holders it
 * creates, passing each one on to the single Listener. Items are ProductBase values:
 * getItemViewType maps each kind to a view type, onCreateViewHolder builds that type's holder, and
 * onBindViewHolder casts the holder back by the same item kind, unwrapping section wrappers before
 * binding. Items and coloring come from the base list adapter.
 */
package com.dravono.apps.android.ui.product

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bravano.Exhibitor
import app.model.InputItem as Products
import app.text.inflateView
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.ShimmerViewHolder
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.adapter.product.recycler.HorizontalProductList
import com.dravono.apps.core.ui.adapter.product.recycler.HorizontalProductListViewHolder
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.feature.bravano.details.recycler.LinkedBravanoViewHolder
import model.Category

/**
 * Rows of one product page: summary, info (or its placeholder while loading), the exhibitor and
 * similar products. The rows' callbacks are turned into the page's Listener calls.
 */
class ProductAdapter(private val listener: Listener) :
    BaseListAdapter<ProductBase, RecyclerView.ViewHolder>(),
    ProductSummaryViewHolder.ProductSummaryCallbacks,
    InfoItemViewHolder.Callbacks,
    LinkedBravanoViewHolder.LinkedBravanoCallbacks,
    HorizontalProductListViewHolder.HorizontalProductListCallbacks {

    /**
     * From this adapter only openImages, onRetry, openUrl, onExhibitorClick,
     * onExhibitorBookmarkClick, openProductCarousel and onProductBookmarkClick are called.
     */
    interface Listener {
        fun onEmptyClick()
        fun onEmpty()
        fun onRetry()
        fun onProductBookmarkClick(product: Product)
        fun onExhibitorClick(exhibitor: Exhibitor, bravano: List<Exhibitor>, adapterPosition: Int)
        fun onExhibitorBookmarkClick(exhibitor: Exhibitor, isBookmarked: Boolean)
        fun onCategorySelected(category: Category)
        fun openUrl(url: String)
        fun openImages(position: Int, images: List<String>)
        fun onProductsLoaded(products: Products)
        fun openProductCarousel(product: Product, products: List<Product>, currentPosition: Int)
    }

    private companion object {
        const val VIEW_TYPE_SUMMARY = 0
        const val VIEW_TYPE_INFO = 1
        const val VIEW_TYPE_BRAVANO = 2
        const val VIEW_TYPE_SIMILAR_PRODUCTS = 3
        /**
         * -1 sets the shimmer placeholder apart from the section types 0 to 3; any unlisted type
         * makes onCreateViewHolder throw.
         */
        const val VIEW_TYPE_PLACEHOLDER = -1
    }

    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SummaryItem -> VIEW_TYPE_SUMMARY
        is InfoItem -> VIEW_TYPE_INFO
        is BravanoSection -> VIEW_TYPE_BRAVANO
        is SimilarProductsSectionWrapper -> VIEW_TYPE_SIMILAR_PRODUCTS
        // InfoPlaceholder is compared by equality rather than checked by type. The when has no
        // else, so every ProductBase kind must be listed.
        InfoPlaceholder -> VIEW_TYPE_PLACEHOLDER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_SUMMARY -> ProductSummaryViewHolder(parent.inflateView(R.layout.item_product_summary), this)
        VIEW_TYPE_INFO -> InfoItemViewHolder(parent.inflateView(R.layout.item_product_info), this)
        // showSeeMore = false hides the link whose callback, onSeeMore, is empty below.
        VIEW_TYPE_BRAVANO -> LinkedBravanoViewHolder.create(parent, this, showSeeMore = false, showHeader = true)
        VIEW_TYPE_SIMILAR_PRODUCTS -> HorizontalProductListViewHolder.create(parent, this)
        VIEW_TYPE_PLACEHOLDER -> ShimmerViewHolder(parent.inflateView(R.layout.view_inline_shimmer_placeholder))
        else -> throw IllegalArgumentException("Unsupported viewType=$viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // BravanoSection binds its wrapped value, and the similar-products wrapper binds a new
        // HorizontalProductList of its wrapped items on each bind.
        when (val item = items[position]) {
            is SummaryItem -> (holder as ProductSummaryViewHolder).bind(item, coloring)
            is InfoItem -> (holder as InfoItemViewHolder).bind(item, coloring)
            is BravanoSection -> (holder as LinkedBravanoViewHolder).bind(item.wrapped, coloring)
            is SimilarProductsSectionWrapper ->
                (holder as HorizontalProductListViewHolder).bind(HorizontalProductList(item.wrapped.items, false), coloring)
            InfoPlaceholder -> (holder as ShimmerViewHolder).bind(coloring)
        }
    }

    override fun onImageClicked(index: Int, images: List<String>) = listener.openImages(index, images)

    /** The page's retry action is the bookmark toggle of its summary. */
    override fun onBookmarkToggled() = listener.onRetry()

    /**
     * Image taps in the info row go to openUrl rather than to the image viewer.
     */
    override fun onImageClick(url: String) = listener.openUrl(url)

    /**
     * The exhibitor list and tapped index become the listener's bravano and adapterPosition
     * arguments.
     */
    override fun onItemClicked(item: Exhibitor, items: List<Exhibitor>, index: Int) =
        listener.onExhibitorClick(item, items, index)

    override fun onBookmarkChanged(item: Exhibitor, bookmarked: Boolean) =
        listener.onExhibitorBookmarkClick(item, bookmarked)

    /** The exhibitor section shows every linked exhibitor, so there is nothing more to open. */
    override fun onSeeMore() = Unit

    /** Opens the similar products in a carousel, at the tapped one. */
    override fun onProductClick(product: Product) {
        // This finds the similar-products section that holds the tapped product, and ignores the
        // tap if no section does. E.g. with items [Summary, Info, Similar([a, b, c])], a tap on b
        // opens the carousel with [a, b, c] at 1.
        val products = items.filterIsInstance<SimilarProductsSectionWrapper>()
            .map { it.wrapped.items }
            .firstOrNull { product in it }
            ?: return
        // indexOf uses equals, so when products are duplicated the first match's index is used.
        listener.openProductCarousel(product, products, products.indexOf(product))
    }

    override fun onBookmarkClick(product: Product) = listener.onProductBookmarkClick(product)

    /** The bookmark is already handled by onBookmarkClick. */
    override fun onProductIndexed(product: Product, products: List<Product>, index: Int) = Unit

    /** Similar products are shown whole, with no footer to act on. */
    override fun onFooterAction() = Unit
}
