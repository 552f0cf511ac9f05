/*
 * Shows a paged list of bookmarked products for one event, whose id comes from the fragment
 * arguments. The paging base class drives loading and list state through
 * BookmarkedProductsPresenter. This fragment supplies the product adapter, its text resources,
 * coloring updates and item decoration. Bookmark taps go to the presenter, and a tapped product
 * opens through the navigator with the full list, its index and the event id.
 */
package com.dravono.apps.feature.myvisits.product

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.product.recycler.ProductAdapter
import com.dravono.apps.core.ui.adapter.product.recycler.ProductListItem
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import com.dravono.apps.feature.myvisits.R
import model.Category
import recycler.ProductItemDecoration
import theme.Coloring

class MyProductsFragment :
    PagingListFragment<ProductListItem, ListState<ProductListItem>, BookmarkedProductsPresenter>(),
    ProductAdapter.ProductAdapterCallbacks {

    companion object {
        /**
         * Use this instead of the constructor, because eventId expects the "event_id" argument and
         * throws without it.
         */
        fun newInstance(eventId: String) =
            MyProductsFragment().apply {
                arguments = bundleOf("event_id" to eventId)
            }
    }

    private val productAdapter = ProductAdapter(this)

    override val adapter: ProductAdapter
        get() = productAdapter

    override val noResultsTitle: Int
        get() = R.string.my_products_title
    override val errorMessage: Int
        get() = R.string.my_products_error
    override val noResultsMessage: Int
        get() = R.string.my_products_empty

    /**
     * Read lazily on first use, which is in onAttach; requireArguments throws if no arguments were
     * set, and !! throws if the key is absent.
     */
    private val eventId by lazy { requireArguments().getString("event_id")!! }

    /**
     * Must be assigned before a product is tapped, or accessing it throws.
     */
    lateinit var navigator: MyVisitsNavigator

    override fun createViewModel(): BookmarkedProductsPresenter {
        return ViewModelProviders.of(this, viewModelFactory).get(BookmarkedProductsPresenter::class.java)
    }

    override fun onBookmarkClick(product: Product) {
        viewModel.toggleBookmark(product)
    }

    override fun onCategoryClick(category: Category) {
        // ignored
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // Keeps the adapter's colors in step with the fragment's coloring.
        adapter.coloring = coloring
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hands the event id to the presenter at attach time, before any view is created.
        viewModel.loadEvent(eventId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The decoration is given the adapter so it can space items by their kind.
        recyclerView.addItemDecoration(ProductItemDecoration(adapter))
    }

    override fun onFooterAction() {
        // ignored
    }

    override fun onProductIndexed(product: Product, allProducts: List<Product>, index: Int) {
        // context is null once detached, and the tap is then dropped; otherwise the navigator
        // receives every loaded product and the tapped index.
        context?.let { startActivity(navigator.productIntent(it, allProducts, index, eventId)) }
    }
}
