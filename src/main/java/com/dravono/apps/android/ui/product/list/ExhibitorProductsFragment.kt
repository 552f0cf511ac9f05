/*
 * Shows one exhibitor's products of one category as a paged list and hands every action to
 * ExhibitorProductsViewModel. The arguments are read on attach and passed to initialize before any
 * page loads. Bookmark clicks and the footer go to the view model. A product tap opens the
 * carousel over the whole list at that product's index.
 */
package com.dravono.apps.android.ui.product.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.product.ProductCarouselActivity
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.product.recycler.ProductAdapter
import com.dravono.apps.core.ui.adapter.product.recycler.ProductListItem
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import model.Category

/**
 * "See all" of a product category on an exhibitor's page: the exhibitor's products of that category.
 * Arguments: exhibitorId, categoryId, search, name and eventId, as the exhibitor page's action puts them.
 */
class ExhibitorProductsFragment :
    PagingListFragment<ProductListItem, ListState<ProductListItem>, ExhibitorProductsViewModel>(),
    ProductAdapter.ProductAdapterCallbacks {

    override val adapter = ProductAdapter(this)

    /**
     * This is lazy so the arguments are read only once the fragment has them; the !! makes a
     * missing eventId fail on first use.
     */
    private val eventIdArg by lazy { requireArguments().getString("eventId")!! }

    override fun createViewModel(): ExhibitorProductsViewModel =
        ViewModelProvider(this, viewModelFactory).get(ExhibitorProductsViewModel::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This runs on every attach; the view model stores the ids again but skips a second
        // bookmark subscription, so re-attaching is allowed.
        viewModel.initialize(requireArguments().getString("exhibitorId")!!, requireArguments().getString("categoryId")!!, eventIdArg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The name goes to the host activity only when that activity is a TextListener; otherwise
        // the name is ignored.
        requireArguments().getString("name")?.let { (activity as? TextListener)?.onTextChanged(it) }
    }

    override fun onBookmarkClick(product: Product) = viewModel.toggleBookmark(product)

    override fun onProductIndexed(product: Product, allProducts: List<Product>, index: Int) {
        startActivity(ProductCarouselActivity.createIntentAt(requireContext(), allProducts, index, eventIdArg))
    }

    /** The list holds no category row. */
    override fun onCategoryClick(category: Category) = Unit

    override fun onFooterAction() {
        viewModel.loadNextPage()
    }

    override val noResultsTitle: Int
        get() = R.string.products_empty_title
}
