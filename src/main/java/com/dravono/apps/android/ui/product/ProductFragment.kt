/*
 * Shows one product as a carousel page: a RecyclerView fed by ProductAdapter inside a
 * NestedScrollView, with pull-to-refresh and an optional bookmark hint banner. newInstance packs
 * the product, event id and hint flag into arguments. onAttach binds them to ProductPresenter and
 * starts loading, and renderViewState pushes the resulting items and loading flag into the adapter
 * and the SwipeRefreshLayout. Adapter callbacks arrive through ProductAdapter.Listener and either
 * forward bookmark toggles to the presenter or open other activities and dialogs. The carousel
 * host asks this page whether swiping is allowed and for its position and title, and it receives
 * scroll deltas through onPageSelected.
 */
package com.dravono.apps.android.ui.product

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import model.Category
import app.model.InputItem as Products
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.base.carousel.CarouselFragment
import com.dravono.apps.core.ui.utils.fragment.ImageCarouselDialogFragment
import com.dravono.apps.core.ui.utils.fragment.WebViewDialogFragment
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.BravanoActivity
import app.bravano.Exhibitor
import app.navigation.ViewIds
import app.text.colorSwipeRefreshLayout
import app.text.dpToPx
import app.text.insertIcons
import app.text.setPressedTextColor
import app.text.toColorStateList
import theme.Coloring
import androidx.transition.TransitionManager

class ProductFragment : CarouselFragment<ProductViewState, ProductPresenter>(), ProductAdapter.Listener {

    companion object Companion {

        /**
         * eventId may be passed as null, but the eventId property and openProductCarousel read it
         * with !!, so those paths throw unless a non-null id was given.
         */
        fun newInstance(
                product: Product,
                eventId: String?,
                displayHint: Boolean
        ): ProductFragment {
            val productFragment = ProductFragment()

            productFragment.arguments = bundleOf(
                    Extra.PRODUCT to product,
                    Extra.EVENT_ID to eventId,
                    Extra.DISPLAY_HINT to displayHint)
            return productFragment
        }
    }

    private object Extra {
        const val DISPLAY_HINT = "display_hint"
        const val PRODUCT = "product"
        const val EVENT_ID = "event_id"
    }

    /**
     * Created with the fragment and attached to the RecyclerView in onViewCreated, so items set
     * before the view exists are still kept by the adapter.
     */
    private val productAdapter = ProductAdapter(this)

    private val displayHint: Boolean
            by lazy { requireArguments().getBoolean(Extra.DISPLAY_HINT, false) }
    private val product: Product
            by lazy { requireArguments().getSerializable(Extra.PRODUCT) as Product }
    private val eventId: String
            by lazy { requireArguments().getString(Extra.EVENT_ID)!! }

    /**
     * These lookups run on first access through requireView, so they are valid only after
     * onCreateView. Each result is cached for the life of this fragment instance.
     */
    private val topBar: View
            by lazy { requireView().findViewById<View>(R.id.topBar) }
    private val titleText: TextView
            by lazy { requireView().findViewById<TextView>(R.id.titleText) }
    private val actionButton: Button
            by lazy { requireView().findViewById<Button>(R.id.actionButton) }
    private val explanation: TextView
            by lazy { requireView().findViewById<TextView>(R.id.explanation) }

    /**
     * Returns quietly when there is no view, for example before onCreateView. Otherwise it hides
     * the banner and tells the presenter the hint was shown. onViewCreated checks
     * alreadyLaunchedProductsHint when it decides whether to show the banner.
     */
    private fun onHintGotIt() {
        val viewGroup = view as? ViewGroup ?: return

        viewGroup.findViewById<View>(ViewIds.hintLayout).visibility = View.GONE

        TransitionManager.beginDelayedTransition(viewGroup)

        viewModel.markProductsHintShown()
    }

    override fun renderViewState(viewState: ProductViewState) {
        productAdapter.setItems(viewState.items)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = viewState.isLoading
    }

    /**
     * Allows carousel swiping only while the scroll has not passed the bottom of the first item's
     * title, plus the visible hint banner and a 16dp gap. Example: title height 60, title y 40,
     * banner height 200 and dpToPx(16f) returning 48 give a limit of 348, so scrollY 300 allows
     * swiping and 400 does not. Any view that cannot be found counts as 0.
     */
    override fun isCarouselEnabled(): Boolean {
        val scrollViewScrollY = view?.findViewById<NestedScrollView>(ViewIds.scrollView)?.scrollY ?: 0
        val hintLayout = requireView().findViewById<View>(ViewIds.hintLayout)
        val hintOffset = if (hintLayout.visibility == View.VISIBLE) {
            hintLayout.height + (context?.dpToPx(16f) ?: 0)
        } else {
            0
        }
        // This local shadows the fragment's view property. It is the first row's view, or null
        // when row 0 is not laid out.
        val view = view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.layoutManager?.findViewByPosition(0)
        val infoView = view?.findViewById<TextView>(R.id.title)
        val itemHeight = infoView?.height ?: 0
        val itemY = infoView?.y?.toInt() ?: 0
        return scrollViewScrollY <= itemHeight + itemY + hintOffset
    }

    /**
     * Returns the RecyclerView's current height in pixels. This is 0 before the first layout pass.
     */
    override fun getCarouselPosition(): Int =
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView).height

    override fun getCarouselTitle(): String = viewModel.productName

    /**
     * Scrolls back to the top so the page starts at the product header.
     */
    override fun refreshCarouselData() {
        requireView().findViewById<NestedScrollView>(ViewIds.scrollView).smoothScrollTo(0, 0)
    }

    /**
     * Passes the whole product list and the tapped index so the carousel opens on that item. It
     * does nothing when the fragment is detached.
     */
    override fun openProductCarousel(product: Product, products: List<Product>, currentPosition: Int) {
        context?.let {
            val activityIntent = ProductCarouselActivity.createIntentAt(
                    it,
                    products,
                    currentPosition,
                    requireArguments().getString(Extra.EVENT_ID)!!
            )
            startActivity(activityIntent)
        }
    }

    override fun createViewModel(): ProductPresenter =
            ViewModelProviders.of(this, viewModelFactory).get(ProductPresenter::class.java)

    /**
     * Arguments are set in newInstance before attach, so the lazy product and eventId can be read
     * here. Binding must come before loadData so the load knows which product and event to fetch.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel.bindProduct(product, eventId)
        viewModel.loadData()
    }

    /**
     * Only becoming visible counts as a product click.
     */
    override fun onUserVisibilityChanged(visible: Boolean) {
        super.onUserVisibilityChanged(visible)
        if (visible) {
            viewModel.trackProductClick()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_product, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = productAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        view.findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener {
            viewModel.loadData()
        }

        // The banner shows only when the caller asked for it and the presenter reports it has not
        // been shown before.
        view.findViewById<View>(ViewIds.hintLayout).visibility = if (displayHint && !viewModel.alreadyLaunchedProductsHint) {
            View.VISIBLE
        } else {
            View.GONE
        }
        explanation.setText(R.string.products_suggestion_hint_message)
        actionButton.setText(R.string.common_got_it)
        titleText.text = getString(R.string.hints_bookmark_products_title).insertIcons(
                view.context,
                intArrayOf(R.drawable.ic_tag_add_small)
        )
        actionButton.setOnClickListener { onHintGotIt() }

        view.findViewById<NestedScrollView>(ViewIds.scrollView).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            // Call onPageSelected listener with the scrolling direction
            onPageSelected?.invoke(scrollY - oldScrollY)
        }
    }

    override fun onEmptyClick() {
    }

    override fun onEmpty() {
    }

    override fun onProductBookmarkClick(product: Product) {
        viewModel.toggleProductBookmark(product)
    }

    override fun onExhibitorClick(exhibitor: Exhibitor, bravano: List<Exhibitor>, adapterPosition: Int) {
        val it = context ?: return

        // The list of ids keeps the adapter's order, so adapterPosition still points at the tapped
        // exhibitor inside it.
        val exhibitorIds = bravano.map { it2 -> it2.id }

        startActivity(BravanoActivity.createIntent(
                it,
                BravanoActivity.createBundle(ExhibitorFragmentFactory.fromExhibitorIds(eventId, exhibitorIds), adapterPosition),
                appColoringManager.coloring.primaryColor
        ))
    }

    override fun onExhibitorBookmarkClick(exhibitor: Exhibitor, isBookmarked: Boolean) {
        viewModel.toggleExhibitorBookmark(exhibitor)
    }

    override fun onCategorySelected(category: Category) {
    }

    /**
     * Relies on requireView and the lazy views, so it must run while the view exists.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)

        productAdapter.coloring = coloring

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).colorSwipeRefreshLayout(coloring)

        titleText.setTextColor(coloring.primaryColor)
        topBar.backgroundTintList = coloring.primaryColor.toColorStateList()
        actionButton.setPressedTextColor(coloring.primaryColor)
    }

    override fun openUrl(url: String) {
        val uri = Uri.parse(url)
        WebViewDialogFragment.newInstance(uri)
                .show(childFragmentManager, null)
    }

    /**
     * Each string is parsed as a Uri, and position picks the image that opens first. The product
     * name is used as the dialog title.
     */
    override fun openImages(position: Int, images: List<String>) {
        val imagesUris = images.map { Uri.parse(it) }
        ImageCarouselDialogFragment.newInstance(imagesUris, position, product.name)
                .show(childFragmentManager, null)
    }

    override fun onProductsLoaded(products: Products) {

    }

    override fun onRetry() {
        if (isErrorHandled()) return

        viewModel.toggleBookmark()
        onHintGotIt()
    }
}
