/*
 * Loads an event's products for one product view, page by page, with optional search and filters.
 * Each page response stores the view mode, subcategories and recommendations, and sends the
 * available filters to filterCommunicator; mergePages then rebuilds the whole list from those
 * stored values plus the deduplicated products. Bookmark changes, from toggleBookmark or the
 * repository's bookmark stream, rewrite the matching products in the current state. setDetails has
 * to run before any page is requested, because it assigns viewId and filterCommunicator.
 */
package com.dravono.apps.android.ui.product.list

import android.content.res.Resources
import app.exhibitor.ToggleProductBookmark
import model.Category as ProductCategory
import theme.ColoringManager
import app.text.parseColorOrDefault as asIntColor
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.dravono.apps.android.coreapi.type.Core_EventProductCategoryFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventProductExpressionFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventProductExpressionFiltersInput
import com.dravono.apps.android.coreapi.type.Core_EventProductsQueryFilterInput
import com.dravono.apps.android.coreapi.type.Core_FilterOperation
import com.dravono.apps.android.coreapi.type.Core_IdFilter
import com.dravono.apps.android.coreapi.type.Core_ViewModeEnum
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.toPaginatedListResponse
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig
import com.dravono.apps.core.ui.adapter.product.recycler.CategoryList
import com.dravono.apps.core.ui.adapter.product.recycler.HeaderItem
import com.dravono.apps.core.ui.adapter.product.recycler.HorizontalProductList
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.product.recycler.ProductFooterItem
import com.dravono.apps.core.ui.adapter.product.recycler.ProductPlaceholderItem
import com.dravono.apps.core.ui.adapter.product.recycler.ProductListItem as ProductsListItem
import com.dravono.apps.core.ui.base.filter.AbstractFilterPresenter as BaseFilterPresenter
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.tracking.EventTracker
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.util.nullIfEmptyCollection as nullIfEmpty
import paging.Page
import timber.log.Timber

class ProductListPresenter(
	res: Resources,
	private val appColoringManager: ColoringManager,
	private val bookmarkProductUseCase: ToggleProductBookmark,
	private val analytics: EventTracker
) : BaseFilterPresenter<ProductsListItem, ProductListState, Core_EventProductsQueryFilterInput>() {

	/**
	 * Reading this before setDetails throws UninitializedPropertyAccessException.
	 */
	private lateinit var viewId: String
	private var categoryId: String? = null
	/**
	 * Updated from every page response and read by mergePages to apply the 50-product
	 * recommendations threshold.
	 */
	private var productsTotalCount = 0
	/**
	 * Overwritten by every page response; it is null when the response has no recommended nodes.
	 */
	private var recommendations: HorizontalProductList? = null
	private var subcategories: List<ProductCategory>? = null
	var isGrid = false
		private set
	var myVisitsConfig: MyVisitsConfig? = null
		private set
	var eventTitle: String? = ""
		private set
	var showsProductsTab: Boolean = false
		private set
	private val emptyState = ProductListState()
	private val allLabel = res.getString(R.string.common_all)
	/**
	 * Lives as long as the presenter, so a filter id is logged at most once, even if it is
	 * deselected and selected again.
	 */
	private val trackedFilterIds = mutableListOf<String>() // Track which filter IDs have been logged

	private fun hasActiveFilters(): Boolean = search != null || filters.isNotEmpty()

	private val currentState: ProductListState get() = state

	/** Publishes state from any thread; an error the base handles (login, event access) publishes nothing. */
	private fun postStateValue(state: ProductListState, error: Throwable? = null) {
		// With no error the state is always set; with an error it is set only when handleError
		// returns false.
		if (error == null || !handleError(error)) setState(state)
	}

	override fun getInitialState(): ProductListState = emptyState

	override fun onItemsLoaded(items: List<ProductsListItem>) {
		postStateValue(ProductListState(items = items))
	}

	override fun onResetStart() {
		super.onResetStart()
		// Replaces the whole list with a single placeholder, and loading follows isRefreshing.
		postStateValue(
			ProductListState(
				items = listOf(ProductPlaceholderItem.INSTANCE),
				loading = isRefreshing
			)
		)
	}

	override fun onNextPageStart() {
		// Do not display footer item if a placeholder is already displayed
		if (currentState.items.firstOrNull() is ProductPlaceholderItem) {
			return
		}
		// The footer is temporary: mergePages keeps only Product items, so it disappears when the
		// next page merges.
		val currentItems = currentState.items + ProductFooterItem.INSTANCE
		postStateValue(currentState.copy(items = currentItems))
	}

	override fun onPageError(throwable: Throwable) {
		Timber.e(throwable, "Error fetching next page of products!")
		// Existing items stay visible; only loading and the error message change.
		postStateValue(
			currentState.copy(
				loading = false,
				error = exceptionHandler.getErrorMessage(throwable)
			)
		)
	}

	override fun nextPageObservable(): Observable<Page<ProductsListItem>> {
		val categoryFilter = Core_EventProductCategoryFilterInput(
			Input.fromNullable(categoryId),
			Input.fromNullable(true)
		)
		// Only the first filter input is sent. mapFilters also puts the category into each input,
		// so the category still applies when filters are active.
		val eventFilter = if (filters.isNotEmpty()) {
			filters.firstOrNull()
		} else {
			Core_EventProductsQueryFilterInput(categories = Input.fromNullable(categoryFilter))
		}

		return eventsRepository.getProductView(viewId, search, currentKey, eventFilter)
			.doOnNext { result ->
				val viewMode = result.list.viewMode
				isGrid = viewMode == Core_ViewModeEnum.GRID

				subcategories = result.list.eventProducts.subcategories.categories.map {
					ProductCategory(
						it.category.fragments.productCategory.id,
						it.category.fragments.productCategory.name,
						it.category.fragments.productCategory.color?.asIntColor() ?: appColoringManager.coloring.secondaryColor,
						it.category.fragments.productCategory.imageUrl
					)
				}

				val totalCount = result.list.eventProducts.recommended.totalCount
				val products = result.list.eventProducts.recommended.nodes.map { adapter ->
					Product.fromBasicInfo(adapter.fragments.productBasicInfo)
				}.nullIfEmpty()

				recommendations = products?.let {
					// The flag is true when more recommendations exist than were returned; for
					// example, a total of 12 with 10 nodes gives true.
					HorizontalProductList(it, totalCount > it.size)
				}

				val eventFilters = result.list.eventProducts.filters.map { it.fragments.eventFilter }
				// The available filters are pushed again with every page, not only the first one.
				filterCommunicator.filtersRelay.accept(eventFilters)
			}
			.map { result ->
				val items = result.list.eventProducts.products.nodes.map {
					Product.fromBasicInfo(it.fragments.productBasicInfo) as ProductsListItem
				}
				// The total comes from the latest page, so a reset replaces it.
				productsTotalCount = result.list.eventProducts.products.totalCount
				result.list.eventProducts.products.pageInfo.fragments.pageInfoBis
					.toPaginatedListResponse(items, productsTotalCount).toPage()
			}
	}

	fun toggleBookmark(product: Product) {
		// The toggle runs on the IO scheduler and its result arrives on the main thread, where
		// updateProduct swaps in the returned product.
		bookmarkProductUseCase.toggleProductBookmark(product)
			.subscribeOn(schedulerProvider.ioScheduler)
			.observeOn(schedulerProvider.mainScheduler)
			.subscribeBy(
				onError = ::onError,
				onNext = ::updateProduct
			)
	}

	private fun onError(error: Throwable) {
		Timber.e(error, "Error bookmarking program")
		postStateValue(
			currentState.copy(error = exceptionHandler.getErrorMessage(error)),
			error
		)
	}

	private fun onProductBookmarked(pair: Pair<String, Boolean>) {
		val (productId, isBookmarked) = pair
		// Sets only the bookmark flag, both on top-level products and inside the recommendations
		// row, and clears any error.
		val newItems = currentState.items.map {
			when (it) {
				is Product -> if (it.id == productId) it.copy(isBookmarked = isBookmarked) else it
				is HorizontalProductList -> it.withBookmark(productId, isBookmarked)
				else -> it
			}
		}
		postStateValue(currentState.copy(items = newItems, error = null))
	}

	private fun updateProduct(product: Product) {
		// Replaces the whole product with the same id, instead of only copying the flag as
		// onProductBookmarked does.
		val newItems = currentState.items.map {
			when (it) {
				is Product -> if (it.id == product.id) product else it
				is HorizontalProductList -> it.replaceProduct(product)
				else -> it
			}
		}
		postStateValue(currentState.copy(items = newItems, error = null))
	}

	override fun notifyItemsInserted(prevSize: Int, listSize: Int) {

	}

	override fun mergePages(
		current: List<ProductsListItem>,
		new: List<ProductsListItem>
	): List<ProductsListItem> {
		// Subcategories are shown only when there are some and no search or filter is active.
		val categories = subcategories?.nullIfEmpty()?.let { CategoryList(it) }
			.takeUnless { hasActiveFilters() }

		// Every non-Product item, such as a placeholder, footer, header or category row, is
		// dropped here and rebuilt below. distinctBy keeps the first copy, so a product in both
		// pages keeps its version from current.
		val products = (current.asSequence() + new)
			.filterIsInstance<Product>()
			.distinctBy { it.id }
			.toList()
			.toTypedArray()

		// Recommendations are only shown on an unfiltered list with at least 50 products
		val recommendedProducts = recommendations.takeIf { !hasActiveFilters() && productsTotalCount >= 50 }

		// A header is added only when something sits above the product rows. For example, with no
		// subcategories, no filters, 60 products and recommendations present, the list is
		// recommendations, header, products.
		val headerItem = HeaderItem(allLabel).takeIf {
			categories != null || recommendedProducts != null
		}

		return listOfNotNull(
			categories,
			recommendedProducts,
			headerItem,
			*products
		)
	}

	fun setDetails(eventId: String, viewId: String, categoryId: String?, filterCommunicator: FilterCommunicator) {
		setEventId(eventId)
		this.viewId = viewId
		this.categoryId = categoryId
		this.filterCommunicator = filterCommunicator

		// A MyVisitsConfig is built only when the cached event has a non-empty tabs list;
		// otherwise it stays null.
		myVisitsConfig = eventsRepository.getCachedEvent(eventId)?.tabs?.nullIfEmpty()?.let { MyVisitsConfig(it) }
		eventTitle = eventsRepository.getSelectedEvent()?.title
		// This is false when there is no config.
		showsProductsTab = myVisitsConfig?.tabs?.contains(MyVisitTabType.PRODUCTS) == true

		// Bookmark changes made elsewhere reach this list through this subscription, which is held
		// in the presenter's disposables.
		addDisposable(
			eventsRepository.productBookmarkStream()
				.observeOn(schedulerProvider.mainScheduler)
				.subscribeBy(onNext = ::onProductBookmarked)
		)
	}

	override fun mapFilters(filters: List<Core_EventFilterInInput>): Core_EventProductsQueryFilterInput {
		// Each selected filter becomes an id filter that matches when some of its values match.
		// For example, A{1,2} and B{3} require (1 or 2) and 3.
		val eventProductExpressionFilterInputs = filters
			.map { filter ->
				val idFilter = Core_IdFilter(
					Core_FilterOperation.SOME_SHOULD_MATCH,
					filter.values
				)
				Core_EventProductExpressionFilterInput(idFilter)
			}

		val eventProductExpressionFiltersInput = Core_EventProductExpressionFiltersInput(
			Input.fromNullable(Core_FilterOperation.ALL_MUST_MATCH),
			eventProductExpressionFilterInputs
		)

		val eventProductCategoryFilterInput = Core_EventProductCategoryFilterInput(
			Input.fromNullable(categoryId),
			Input.fromNullable(true)
		)

		return Core_EventProductsQueryFilterInput(
			expressionFilters = Input.fromNullable(eventProductExpressionFiltersInput),
			categories = Input.fromNullable(eventProductCategoryFilterInput)
		)
	}

	override fun onFiltersSelected(newFilters: Core_EventProductsQueryFilterInput) {
		// Only the first expression's values are checked to decide whether anything is still
		// selected.
		val area = newFilters.expressionFilters.value?.expressions?.firstOrNull()?.eventFilterValueIds?.values ?: emptyList()

		// If all values are deselected, remove the whole filter
		if (area.isEmpty()) {
			// Clearing the filters sends the unfiltered category query instead of an expression
			// with no values.
			setFilters(emptyList())
		} else {
			super.onFiltersSelected(newFilters)
		}
	}

	override fun saveQuery(eventId: String, query: String) {
		// Search text is only logged here, together with the event and view ids.
		analytics.queryProductsView(eventId, viewId, query)
	}

	override fun saveFilters(eventId: String, filters: Core_EventProductsQueryFilterInput) {
		// Values are collected from every expression, unlike onFiltersSelected, which checks only
		// the first.
		val areaFilters = filters.expressionFilters.value?.expressions
			?.flatMap { it.eventFilterValueIds.values }
			?: emptyList()

		areaFilters.forEach { filterId ->
			if (!trackedFilterIds.contains(filterId)) { // Only log if not already tracked
				trackedFilterIds.add(filterId)
				analytics.filterProductsView(eventId, viewId, filterId)
			}
		}
	}
}
