/*
 * Keeps a forward and a backward paging cursor for a list and runs page loads. loadNextPage and
 * loadPrevPage subscribe to the subclass's page observables on the io scheduler and pair each
 * emitted page with the one before it. handleNextPage or handlePrevPage then advances hasNext and
 * currentKey, or hasPrevious and previousKey. handlePageUpdate merges the page into the current
 * items and passes them to onItemsLoaded. reset disposes both loads, clears the cursors, restores
 * the initial state and starts a new first page, which alone also sets the opposite-direction
 * cursor.
 */
package com.dravono.apps.core.ui.base.list

import com.dravono.apps.android.ui.home.list.LoadingItem
import app.rx.isDisposed
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import paging.Page
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

abstract class PagingViewModel<ITEM, S : ListContent<ITEM>> : BaseEventViewModel<S>(), ProductContract {

    /**
     * This is the seed of both scan chains, so the first page of each subscription is paired with
     * it as its predecessor.
     */
    private val emptyPage: Page<ITEM> = Page.empty()

    private var nextPageDisposable: Disposable? = null
    private var prevPageDisposable: Disposable? = null

    /**
     * It starts true so that the first loadNextPage can run, and reset sets it back to true.
     */
    private var hasNext: Boolean = true

    private var hasPrevious: Boolean = false

    /**
     * reset sets this and the next page update clears it, so only the first page after a reset
     * writes all four cursor fields.
     */
    private var isResetPending: Boolean = false

    protected var currentKey: String? = null
        private set

    protected var previousKey: String? = null
        private set

    protected var isRefreshing: Boolean = false
        private set

    /**
     * Subclasses can write this, both loaders set it, and their doFinally clears it, including
     * when reset disposes them.
     */
    protected var isFetchingNewPage: Boolean = false

    abstract fun nextPageObservable(): Observable<Page<ITEM>>

    /**
     * By default this emits an error, which reaches onPageError when loadPrevPage runs with
     * hasPrevious true.
     */
    open fun prevPageObservable(): Observable<Page<ITEM>> = Observable.error(
        NotImplementedError("Previous page not implemented for the ViewModel: ${this::class.java.name}")
    )

    protected open fun onNextPageStart() = Unit

    protected open fun onPrevPageStart() = Unit

    protected abstract fun onItemsLoaded(items: List<ITEM>)

    protected open fun handlePageUpdate(prev: Page<ITEM>, curr: Page<ITEM>) {
        if (isResetPending) {
            hasNext = curr.hasNext
            currentKey = curr.key
            hasPrevious = curr.hasPrevious
            previousKey = curr.previousKey
        }
        isResetPending = false
        // The items of the page being replaced are removed before the new ones are appended. For
        // example, state [a,b,c], prev [c] and curr [c,d] give [a,b] + [c,d]. A re-emitted,
        // updated page therefore replaces its old items rather than duplicating them.
        onItemsLoaded(mergePages(state.items - prev.items, curr.items))
    }

    protected open fun handleNextPage(prev: Page<ITEM>, curr: Page<ITEM>) {
        // Reported before currentKey moves on: it compares the page's key with the previous one.
        notifyInsertedItems(curr)
        hasNext = curr.hasNext
        currentKey = curr.key
        handlePageUpdate(prev, curr)
    }

    protected abstract fun onPageError(throwable: Throwable)

    protected open fun handlePrevPage(prev: Page<ITEM>, curr: Page<ITEM>) {
        hasPrevious = curr.hasPrevious
        // A previous page's backward key becomes previousKey, the way a next page's key becomes currentKey.
        previousKey = curr.previousKey
        handlePageUpdate(prev, curr)
    }

    protected open fun onResetStart() {}

    abstract fun notifyItemsInserted(position: Int, count: Int)

    private fun notifyInsertedItems(page: Page<*>) {
        // Nothing is reported for the first page after a reset (currentKey null) or for a page
        // repeating the current key. For example, with 21 state items, one of them a LoadingItem,
        // a 10-item page with a new key reports 10 inserted at position 20.
        if (currentKey != null && currentKey != page.key) {
            val deltaIndex = state.items.count { it is LoadingItem }
            notifyItemsInserted(state.items.size - deltaIndex, page.items.size)
        }
    }

    protected open fun canLoadNextPage(): Boolean {
        // The two directions are tracked by separate disposables, so a next and a previous load
        // can run at the same time.
        return hasNext && nextPageDisposable.isDisposed
    }

    protected open fun canLoadPrevPage(): Boolean {
        return hasPrevious && prevPageDisposable.isDisposed
    }

    protected open fun canReset(): Boolean = true

    override fun reset() {
        if (!canReset()) {
            return
        }
        isResetPending = true
        nextPageDisposable?.dispose()
        prevPageDisposable?.dispose()
        hasPrevious = false
        previousKey = null
        hasNext = true
        currentKey = null
        // This is set after the disposals, because their doFinally sets isRefreshing back to
        // false.
        isRefreshing = true
        // The initial state is set before the load, so handlePageUpdate merges the first page into
        // its items.
        setState(getInitialState())
        onResetStart()
        // hasNext was just set true and the old load disposed, so this goes ahead unless
        // canLoadNextPage is overridden.
        loadNextPage()
    }

    protected open fun mergePages(current: List<ITEM>, new: List<ITEM>): List<ITEM> {
        return current + new
    }

    open fun loadNextPage() {
        if (!canLoadNextPage()) {
            return
        }
        onNextPageStart()
        isFetchingNewPage = true
        // Errors from the page observable go to onPageError, and the cursor stays where the last
        // page left it.
        nextPageDisposable = track(
            nextPageObservable()
                .subscribeOn(schedulerProvider.ioScheduler)
                // pages reach the state on the main thread, as the screens' own changes do
                .observeOn(schedulerProvider.mainScheduler)
                .doFinally {
                    // This runs on complete, error or dispose, so the flags also clear when reset
                    // cuts a load off.
                    isRefreshing = false
                    isFetchingNewPage = false
                }
                // pairs every page with the page emitted before it
                .scan(emptyPage to emptyPage) { previous, next ->
                    previous.second to next
                }
                // the seed pair is not a page
                .skip(1L)
                .subscribeBy(onError = ::onPageError) { (prevPage, currentPage) ->
                    handleNextPage(prevPage, currentPage)
                }
        )
    }

    /**
     * This works like loadNextPage for the backward cursor, but it cannot be overridden, and
     * handlePrevPage reports no inserted items.
     */
    fun loadPrevPage() {
        if (!canLoadPrevPage()) {
            return
        }
        onPrevPageStart()
        isFetchingNewPage = true
        prevPageDisposable = track(
            prevPageObservable()
                .subscribeOn(schedulerProvider.ioScheduler)
                // pages reach the state on the main thread, as the screens' own changes do
                .observeOn(schedulerProvider.mainScheduler)
                .doFinally {
                    isRefreshing = false
                    isFetchingNewPage = false
                }
                // pairs every page with the page emitted before it
                .scan(emptyPage to emptyPage) { previous, next ->
                    previous.second to next
                }
                // the seed pair is not a page
                .skip(1L)
                .subscribeBy(onError = ::onPageError) { (prevPage, currentPage) ->
                    handlePrevPage(prevPage, currentPage)
                }
        )
    }

    /**
     * reset uses this to replace the state before the first page loads.
     */
    abstract fun getInitialState(): S
}
