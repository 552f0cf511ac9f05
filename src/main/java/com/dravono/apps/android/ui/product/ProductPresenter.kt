/*
 * Drives a product detail screen. bindProduct stores the product and event id. loadData then posts
 * a loading state with a header and contact info, fetches the product to replace that list with
 * generated sections, and subscribes to exhibitor and product bookmark streams that patch matching
 * items in place. Every change is a new ProductViewState copied from the current state and handed
 * to postState. The header bookmark is flipped optimistically and restored on failure. bindProduct
 * must run before loadData, reset or trackProductClick, because they read the lateinit product.
 */
package com.dravono.apps.android.ui.product

import com.dravono.apps.android.coreapi.ProductQuery
import com.dravono.apps.android.coreapi.ToggleBookmarkProductMutation
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.model.event.ExhibitorBookmarked
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import com.dravono.apps.tracking.EventTracker
import app.exhibitor.ToggleExhibitorBookmark
import app.exhibitor.ToggleProductBookmark
import app.bravano.Exhibitor
import logging.Logger
import appstate.AppStateManager
import com.dravono.apps.data.SessionMode
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ProductPresenter(
    private val sectionsGenerator: SectionsGenerator,
    private val appStateManager: AppStateManager,
    private val preferencesManager: PreferencesManager,
    private val analytics: EventTracker,
    private val bookmarkExhibitorUseCase: ToggleExhibitorBookmark,
    private val bookmarkProductUseCase: ToggleProductBookmark
) : BaseEventViewModel<ProductViewState>(), ProductContract {

    /**
     * When non-null, it is used as the first item of the loading state in place of a header built
     * from the bound product.
     */
    private var headerSection: SummaryItem? = null

    /**
     * Holds only the two bookmark stream subscriptions. They are cleared on each loadData so a
     * reload does not stack duplicate listeners, and disposed in onCleared.
     */
    private val bookmarkStreams = CompositeDisposable()

    private lateinit var product: Product
    /**
     * Starts as the bound product's name and is overwritten with the name from the loaded query
     * data.
     */
    lateinit var productName: String

    fun bindProduct(product: Product, eventId: String) {
        this.product = product
        setEventId(eventId)
        productName = product.name
    }

    /**
     * A reset re-runs the full load, including resubscribing to the bookmark streams.
     */
    override fun reset() = loadData()

    override fun onCleared() {
        super.onCleared()
        bookmarkStreams.dispose()
    }

    fun loadData() {
        // Drops earlier bookmark subscriptions first; clear keeps the container usable for the new
        // ones, unlike dispose.
        bookmarkStreams.clear()
        // Posts placeholder content so the header shows the bound product's name, image and
        // bookmark flag while the request runs; the second item is the shared contact info entry.
        postState(
            ProductViewState(
                items = listOf(
                    headerSection ?: SummaryItem(
                        product.name,
                        null,
                        isBookmarked = product.isBookmarked,
                        imageUrl = product.image,
                        additionalImages = null
                    ),
                    ProductListConstants.contactInfo
                ),
                isLoading = true
            )
        )

        // On success the generated sections replace the list. On error the current items stay and
        // only the loading flag and message change.
        eventsRepository.getProduct(product.id)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(
                ::showProductError,
                onNext = ::applyProductLoaded
            )

        // Bookmark changes made elsewhere are observed on the main scheduler, so state is read and
        // posted from one thread.
        eventsRepository.exhibitorBookmarkStream()
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onNext = ::applyExhibitorBookmarked)
            .addTo(bookmarkStreams)

        eventsRepository.productBookmarkStream()
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onNext = ::applyProductBookmarked)
            .addTo(bookmarkStreams)
    }

    private fun applyProductLoaded(data: ProductQuery.Data) {
        // The generated list becomes the complete item list, discarding the placeholder header and
        // contact entry, while isLoading and errorMessage fall back to their defaults of false and
        // null.
        val list = sectionsGenerator.generate(data)
        productName = data.product.name

        postState(
            ProductViewState(
                items = list
            )
        )
    }

    private fun showProductError(t: Throwable) {
        Logger.d(t, "Error fetching product details!")
        val errorMessage = exceptionHandler.getErrorMessage(t)
        postState(
            state.copy(
                isLoading = false,
                errorMessage = errorMessage
            )
        )
    }

    /**
     * Backed by preferences, so once markProductsHintShown sets it, the value outlives this
     * presenter.
     */
    val alreadyLaunchedProductsHint: Boolean get() = preferencesManager.alreadyLaunchedProductsHint

    fun markProductsHintShown() {
        preferencesManager.alreadyLaunchedProductsHint = true
    }

    fun trackProductClick() {
        // Throws if no event id has been set, since eventId is force-unwrapped.
        analytics.showProduct(eventId!!, product.id)
    }

    /**
     * Looks up the first SummaryItem and does nothing when the list has none. Every SummaryItem is
     * then replaced by a copy of that first one with the given flag, and other items keep their
     * place.
     */
    private fun setProductBookmarked(isBookmarked: Boolean) {
        val productDetails = state.items
            .filterIsInstance<SummaryItem>()
            .firstOrNull()
            ?: return
        val items = state.items.map { item ->
            if (item is SummaryItem) {
                productDetails.copy(isBookmarked = isBookmarked)
            } else {
                item
            }
        }
        postState(state.copy(items = items))
    }

    fun toggleBookmark() {
        // Users who are not logged in get the login-required message instead of a request.
        if (sessionMode != SessionMode.LOGGED_IN) {
            val errorMessage = exceptionHandler.getLoginRequiredMessage()
            postState(state.copy(errorMessage = errorMessage))
            return
        }
        // The header's current flag is captured before the flip so the error path can restore it;
        // with no header there is nothing to toggle.
        val isBookmarked = state.items
            .filterIsInstance<SummaryItem>()
            .firstOrNull()
            ?.isBookmarked
            ?: return

        // Flip the bookmark in the header before the request completes
        setProductBookmarked(!isBookmarked)
        val singleObserver = eventsRepository.toggleProductBookmark(product.id)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)

        // Example: the header shows false, so true is posted at once. Success then sets whatever
        // core_bookmarkProduct.isBookmarked returns, while failure puts false back and shows the
        // error message.
        singleObserver.subscribeBy(
            { t ->
                setProductBookmarked(isBookmarked)
                showBookmarkError(t)
            },
            ::applyBookmarkToggle
        )
    }

    private fun applyBookmarkToggle(response: ToggleBookmarkProductMutation.Data) {
        setProductBookmarked(response.core_bookmarkProduct.isBookmarked)
    }

    private fun showBookmarkError(t: Throwable) {
        Logger.d(t, "Error bookmarking the product")
        val errorMessage = exceptionHandler.getErrorMessage(t)
        postState(state.copy(errorMessage = errorMessage))
    }

    fun toggleExhibitorBookmark(exhibitor: Exhibitor) {
        // Each emitted exhibitor goes through replaceExhibitor, so it replaces entries with the
        // same id in the exhibitor sections.
        val observable = bookmarkExhibitorUseCase.toggleExhibitorBookmark(exhibitor)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
        observable.subscribeBy(
            ::showExhibitorToggleError,
            onNext = ::replaceExhibitor
        )
    }

    fun toggleProductBookmark(product: Product) {
        // Used for items in the similar products sections: each emitted product replaces entries
        // with the same id, and a failure posts a message together with the throwable.
        val observable = bookmarkProductUseCase.toggleProductBookmark(product)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
        observable.subscribeBy(
            ::showSimilarProductsError,
            onNext = ::replaceProduct
        )
    }

    /**
     * Matches by id across all exhibitor sections. An event for an exhibitor not on screen is
     * ignored.
     */
    private fun applyExhibitorBookmarked(exhibitorBookmarked: ExhibitorBookmarked) {
        val foundExhibitor = state.items.filterIsInstance<BravanoSection>()
            .flatMap { it.wrapped.bravano }
            .firstOrNull { item ->
                item is Exhibitor && item.id == exhibitorBookmarked.exhibitorId
            } as? Exhibitor ?: return
        // Only the bookmark flag changes; every other field comes from the copy already on screen.
        replaceExhibitor(foundExhibitor.copy(bookmarked = exhibitorBookmarked.isBookmarked))
    }

    /**
     * Replaces every item with the same id in every exhibitor section, and clears any error
     * shown.
     */
    private fun replaceExhibitor(exhibitor: Exhibitor) {
        val newSections = state.items.map { section ->
            when (section) {
                is BravanoSection -> {
                    BravanoSection(
                        wrapped = section.wrapped.copy(
                            bravano = section.wrapped.bravano.map { item ->
                                when (item) {
                                    is Exhibitor -> if (item.id == exhibitor.id) exhibitor else item
                                    else -> item
                                }
                            }
                        )
                    )
                }
                else -> section
            }
        }
        postState(state.copy(items = newSections, errorMessage = null))
    }

    private fun applyProductBookmarked(productBookmarked: Pair<String, Boolean>) {
        // The pair carries the product id first and the new bookmark flag second; an id not found
        // in any similar products section is ignored.
        val productLike = state.items.filterIsInstance<SimilarProductsSectionWrapper>()
            .flatMap{ it.wrapped.items }
            .find { item -> item.id == productBookmarked.first}
            ?: return
        replaceProduct(productLike.copy(isBookmarked = productBookmarked.second))
    }

    private fun replaceProduct(product: Product) {
        // Rebuilds each SimilarProductsSectionWrapper with matching ids swapped for the given
        // product and clears any error message; other sections are reused unchanged.
        val sections = state.items.map { section ->
            when(section) {
                is SimilarProductsSectionWrapper -> SimilarProductsSectionWrapper(
                        wrapped = section.wrapped.copy(
                            items = section.wrapped.items.map { item ->
                                if (item.id == product.id) product else item
                            }
                        ))
                else -> section
            }
        }
        postState(state.copy(items = sections, errorMessage = null))
    }

    private fun showExhibitorToggleError(t: Throwable) {
        Logger.d(t, "Error toggling exhibitor update state")
        val errorMessage = exceptionHandler.getErrorMessage(t)
        // Unlike showBookmarkError, this also passes the throwable to postState as error.
        postState(
            state.copy(errorMessage = errorMessage),
            error = t
        )
    }

    private fun showSimilarProductsError(t: Throwable) {
        Logger.d(t, "Error fetching similar products")
        val errorMessage = exceptionHandler.getErrorMessage(t)
        postState(
            state.copy(errorMessage = errorMessage),
            error = t
        )
    }
}
