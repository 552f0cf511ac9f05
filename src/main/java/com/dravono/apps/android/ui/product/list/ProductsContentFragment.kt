package com.dravono.apps.android.ui.product.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.product.ProductCarouselActivity
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.product.recycler.ProductAdapter
import com.dravono.apps.core.ui.adapter.product.recycler.ProductListItem
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.base.list.PagingListFragment
import model.Category
import recycler.ProductItemDecoration

/**
 * The products of an event's products view (or of one of its categories) inside the products filter
 * sheet: a grid or a list as the view says, its categories leading to their own products screen.
 */
class ProductsContentFragment :
    PagingListFragment<ProductListItem, ProductListState, ProductListPresenter>(),
    ProductAdapter.ProductAdapterCallbacks {

    companion object {
        fun newInstance(viewId: String, categoryId: String?, eventId: String, color: Int) =
            ProductsContentFragment().apply {
                arguments = bundleOf("view_id" to viewId, "category_id" to categoryId, "event_id" to eventId, "color" to color)
            }
    }

    /** The search and filters of the sheet around the list. */
    lateinit var filterCommunicator: FilterCommunicator

    private val productAdapter = ProductAdapter(this)

    override val adapter: ProductAdapter
        get() = productAdapter

    private val viewIdArg by lazy { requireArguments().getString("view_id")!! }
    private val categoryIdArg by lazy { requireArguments().getString("category_id") }
    private val eventIdArg by lazy { requireArguments().getString("event_id")!! }
    private val colorArg by lazy { requireArguments().getInt("color") }

    override fun createViewModel(): ProductListPresenter =
        ViewModelProvider(this, viewModelFactory).get(ProductListPresenter::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.setDetails(eventIdArg, viewIdArg, categoryIdArg, filterCommunicator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = ProductsLayoutManager(view.context, adapter)
        recyclerView.addItemDecoration(ProductItemDecoration(adapter))
    }

    override fun renderViewState(state: ProductListState) {
        // The view's mode is known once a page has come: a grid of selectable cards or a list.
        adapter.selectable = viewModel.isGrid
        super.renderViewState(state)
    }

    override fun onBookmarkClick(product: Product) {
        viewModel.toggleBookmark(product)
    }

    override fun onCategoryClick(category: Category) {
        startActivity(ProductsActivity.newIntent(requireContext(), viewIdArg, category.id, eventIdArg, category.title, colorArg))
    }

    override fun onFooterAction() {
        viewModel.loadNextPage()
    }

    override fun onProductIndexed(product: Product, allProducts: List<Product>, index: Int) {
        context?.let { startActivity(ProductCarouselActivity.createIntentAt(it, allProducts, index, eventIdArg)) }
    }

    override val noResultsTitle: Int
        get() = R.string.products_empty_title
}
