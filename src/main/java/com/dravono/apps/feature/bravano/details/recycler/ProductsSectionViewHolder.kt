/*
 * Shows a titled, horizontally scrolling row of products with an optional See all button. The
 * adapter, layout manager and scroll listener are set up once, in init. Each bind replaces the
 * items, coloring, title, and the click and touch listeners. A drag reports scrolling as true
 * through setScrolling. Settling, going idle, or a finger lifted or cancelled reports false.
 */
package com.dravono.apps.feature.bravano.details.recycler

import app.ui.adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.adapter.product.recycler.ProductAdapter
import com.dravono.apps.feature.bravano.R
import databinding.ItemProductsSimpleBinding
import app.text.getItemContext
import app.text.inflateView
import app.text.setPressedTextColor
import productcategories.ProductCategorySection as ProductsSection
import theme.Coloring

class ProductsSectionViewHolder(
    binding: ItemProductsSimpleBinding,
    val callbacks: ProductsSectionCallbacks,
) : BaseViewHolder<ProductsSection>(binding.root) {
    companion object ProductsSectionFactory {
        fun create(
            parent: ViewGroup,
            callbacks: ProductsSectionCallbacks
        ) : ProductsSectionViewHolder {
            // Inflates section_products_simple into the parent. The constructor is public too, so
            // a holder can also be built from an existing binding.
            val binding = ItemProductsSimpleBinding.bind(parent.inflateView(R.layout.section_products_simple))
            return ProductsSectionViewHolder(binding, callbacks)
        }
    }

    private val header = binding.header
    private val seeAllButton = binding.seeAllButton
    private val recyclerView = binding.recyclerView
    private val productsAdapter = ProductAdapter(callbacks, true)
    /**
     * Reports true only while the user drags; SETTLING and IDLE both report false. Example: a
     * fling goes DRAGGING (true), SETTLING (false), IDLE (false), so the flag drops once the
     * finger leaves, before the list stops moving.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val isScrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING
            callbacks.setScrolling(isScrolling)
        }
    }

    init {
        recyclerView.apply {
            adapter = productsAdapter
            layoutManager = LinearLayoutManager(getItemContext(), RecyclerView.HORIZONTAL, false)
            addOnScrollListener(scrollListener)
        }
    }

    private fun onSeeAllClick(item: ProductsSection, view: View) {
        callbacks.onSeeAll(item)
    }

    /**
     * The touch listener never calls performClick, which is what the lint suppression covers.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun bind(item: ProductsSection, coloring: Coloring) {
        super.bind(item, coloring)
        productsAdapter.setItems(item.products)
        productsAdapter.coloring = coloring
        header.text = item.title
        seeAllButton.isVisible = item.showSeeAll
        seeAllButton.setPressedTextColor(coloring.primaryColor)
        // Set again on every bind so onSeeAll receives the section currently shown.
        seeAllButton.setOnClickListener {
            onSeeAllClick(item, it)
        }

        // On finger up or cancel, scrolling is reported as over. All events return false,
        // so the list still receives them.
        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return when (event?.action) {
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        callbacks.setScrolling(false)
                        false
                    }
                    else -> false
                }
            }
        })
    }


    /**
     * Extends the product adapter's callbacks, so the same object is passed to ProductAdapter and
     * also receives scrolling and See all events.
     */
    interface ProductsSectionCallbacks : ProductAdapter.ProductAdapterCallbacks {
        fun setScrolling(scrolling: Boolean)
        fun onSeeAll(item: ProductsSection)
    }
}
