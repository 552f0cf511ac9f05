/*
 * Loads the products the user bookmarked at an event, a page at a time, and keeps bookmark toggles
 * in step with the rows on screen. nextPageObservable reads one page from eventsRepository for the
 * event set through loadEvent and turns the query data into a Page of Product rows. toggleBookmark
 * runs the toggle on the io scheduler and hands each emitted Product, on the main scheduler, to
 * replaceProduct, which swaps in the row with the same id. A failed load or toggle posts an error
 * message into state. loadEvent has to run before the first page is requested, because
 * requireEventId is read there.
 */
package com.dravono.apps.feature.myvisits.product

import android.content.Context
import app.exhibitor.ToggleProductBookmark
import com.dravono.apps.android.coreapi.BookmarkedProductsQuery
import com.dravono.apps.core.data.toPageFromBis
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.product.recycler.ProductListItem
import com.dravono.apps.core.ui.base.list.SimpleListViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import paging.Page

/**
 * The products the user bookmarked at an event, a page at a time; a bookmark toggled here updates
 * its row.
 */
class BookmarkedProductsPresenter(
    context: Context,
    private val toggleProductBookmark: ToggleProductBookmark
) : SimpleListViewModel<ProductListItem>() {

    /** Sets the event whose bookmarks the next load reads. */
    fun loadEvent(eventId: String) {
        setEventId(eventId)
    }

    /**
     * currentKey, the base class's paging key, picks which page this request returns.
     */
    override fun nextPageObservable(): Observable<Page<ProductListItem>> =
        eventsRepository.getBookmarkedProducts(requireEventId(), currentKey)
            .map { it.toPage() }

    override fun onPageError(throwable: Throwable) {
        Logger.d(throwable, "Error fetching bookmarked products")
        // Only the refresh flag and the error change, so rows loaded earlier stay on screen.
        postState(state.copy(isRefreshing = false, error = exceptionHandler.getErrorMessage(throwable)))
    }

    /** The whole list is posted with each page, so no single insertion is reported. */
    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    fun toggleBookmark(product: Product) {
        // The toggle runs on the io scheduler, and its results and errors arrive on the main
        // scheduler.
        toggleProductBookmark.toggleProductBookmark(product)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onBookmarkError, onNext = ::replaceProduct)
            .track()
    }

    private fun onBookmarkError(e: Throwable) {
        Logger.d(e, "Error bookmarking product")
        postState(state.copy(error = exceptionHandler.getErrorMessage(e)), e)
    }

    private fun replaceProduct(product: Product) {
        // Rows that are not a Product, or have another id, stay as they are; a product that is not
        // in the list leaves the list unchanged.
        val items = state.items.map { if (it is Product && it.id == product.id) product else it }
        postState(state.copy(items = items, error = null))
    }

    /**
     * Nodes without productBasicInfo are dropped, while totalCount still comes from the server;
     * for example, 20 nodes with 2 lacking the fragment give 18 rows on this page.
     */
    private fun BookmarkedProductsQuery.Data.toPage(): Page<ProductListItem> =
        toPageFromBis(
            products.pageInfo.fragments.pageInfoBis,
            products.nodes.mapNotNull { it.fragments.productBasicInfo?.let(Product::fromBasicInfo) },
            products.totalCount
        )
}
