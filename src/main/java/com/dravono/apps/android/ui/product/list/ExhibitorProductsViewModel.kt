/*
 * Loads an exhibitor's products of one category page by page and keeps their bookmark state
 * current. initialize stores the ids and subscribes once to the repository's bookmark stream.
 * nextPageObservable then queries with those ids, and mergePages folds each page into the list.
 * Both bookmark toggles and stream updates replace the matching product in place through
 * updateProduct.
 */
package com.dravono.apps.android.ui.product.list

import app.exhibitor.ToggleProductBookmark
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.type.Core_ProductsFilterInput
import com.dravono.apps.core.data.toPaginatedListResponse
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.product.recycler.ProductListItem
import com.dravono.apps.core.ui.base.list.SimpleListViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import paging.Page
import timber.log.Timber

/** Pages through an exhibitor's products of one category. */
class ExhibitorProductsViewModel(
    private val bookmarkProductUseCase: ToggleProductBookmark
) : SimpleListViewModel<ProductListItem>() {

    private lateinit var exhibitorId: String
    private lateinit var categoryId: String
    /**
     * Blocks a second subscription when initialize runs again, as it does on every attach of the
     * fragment.
     */
    private var bookmarksObserved = false

    /** Must run before the first page loads. */
    fun initialize(exhibitorId: String, categoryId: String, eventId: String) {
        setEventId(eventId)
        this.exhibitorId = exhibitorId
        this.categoryId = categoryId
        if (bookmarksObserved) return
        bookmarksObserved = true
        // An update for a product that is not in the list is dropped; a matching product is copied
        // with the new flag.
        addDisposable(eventsRepository.productBookmarkStream()
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onNext = { (productId, bookmarked) ->
                state.items.filterIsInstance<Product>().firstOrNull { it.id == productId }
                    ?.let { updateProduct(it.copy(isBookmarked = bookmarked)) }
            }))
    }

    override fun nextPageObservable(): Observable<Page<ProductListItem>> {
        // The category is sent both as a filter and as its own argument.
        val filters = listOf(Core_ProductsFilterInput(Input.fromNullable(listOf(categoryId))))
        return eventsRepository.getExhibitorProducts(exhibitorId, currentKey, filters, PAGE_SIZE, categoryId, requireEventId())
            .map { result ->
                val items = result.products.nodes.map { Product.fromBasicInfo(it.fragments.productBasicInfo) as ProductListItem }
                // The cursors come from the page info, and the total comes from the products'
                // totalCount.
                result.products.pageInfo.fragments.pageInfoBis.toPaginatedListResponse(items, result.products.totalCount).toPage()
            }
    }

    /** Keeps each product once, the copy on screen first. */
    override fun mergePages(current: List<ProductListItem>, new: List<ProductListItem>): List<ProductListItem> =
        (current + new).filterIsInstance<Product>().distinctBy { it.id }

    /**
     * Clears the refreshing flag so loading stops showing, and puts the error message on the
     * state.
     */
    override fun onPageError(throwable: Throwable) {
        Timber.e(throwable, "Error fetching exhibitor products")
        setState(state.copy(isRefreshing = false, error = exceptionHandler.getErrorMessage(throwable)))
    }

    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    fun toggleBookmark(product: Product) {
        bookmarkProductUseCase.toggleProductBookmark(product)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onNext = ::updateProduct, onError = { setState(state.copy(error = exceptionHandler.getErrorMessage(it))) })
            .track()
    }

    private fun updateProduct(product: Product) {
        // Only Product rows with the same id are swapped, and any earlier error is cleared. For
        // example, updating id "7" with isBookmarked=true leaves every other row unchanged.
        setState(state.copy(items = state.items.map { if (it is Product && it.id == product.id) product else it }, error = null))
    }

    private companion object {
        const val PAGE_SIZE = 30
    }
}
