/*
 * Renders a horizontal product row under a recommendations header, reusing the
 * adapter_category_list layout. The init block wires a ProductListAdapter, a horizontal layout,
 * 8dp side padding and start snapping once per holder. bind pushes the products, the hasMore flag
 * and coloring into that adapter and toggles the see-all button. Product clicks, bookmark clicks,
 * footer events and the see-all click all go to the same HorizontalProductListCallbacks.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import app.ui.adapter.BaseViewHolder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import core.R
import app.text.dpToPx
import app.text.getItemContext
import app.text.inflate
import app.text.setPressedTextColor
import theme.Coloring

class HorizontalProductListViewHolder(view: View, val callbacks: HorizontalProductListCallbacks) :
    BaseViewHolder<HorizontalProductList>(view) {

    private val header = view.findViewById<TextView>(R.id.txt)
    private val seeAllButton = view.findViewById<ButtonUnderlined>(R.id.btn_see_all)
    private val recyclerView = view.findViewById<RecyclerView>(R.id.rv)
    private val adapter = ProductListAdapter(callbacks)
    private val spacing = getItemContext().dpToPx(8f)
    private val decoration = GravitySnapHelper(Gravity.START)

    init {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(getItemContext(), RecyclerView.HORIZONTAL, false)

        recyclerView.setPadding(spacing, 0, spacing, 0)
        // Change animations are turned off so that replacing one product, such as after a bookmark
        // toggle, rebinds the card in place without an animated change.
        decoration.attachToRecyclerView(recyclerView)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    override fun bind(item: HorizontalProductList, coloring: Coloring) {
        adapter.setItems(item.products)
        // hasMore drives both the adapter's trailing footer row and, below, whether the see-all
        // button is shown.
        adapter.setLoadMoreVisible(item.hasMore)
        adapter.coloring = coloring

        header.visibility = View.VISIBLE
        header.setText(R.string.recommendations)

        // update see all button
        seeAllButton.visibility = if (item.hasMore) View.VISIBLE else View.GONE
        seeAllButton.setPressedTextColor(coloring.accent)
        // The see-all click invokes the same footer action as the adapter's footer row.
        seeAllButton.setOnClickListener(this@HorizontalProductListViewHolder::onSeeAllClicked)
    }

    private fun onSeeAllClicked(view: View) {
        callbacks.onFooterAction()
    }

    /**
     * Adds no methods of its own; it gives this row's callbacks their own type over
     * ProductListAdapter.ProductListCallbacks.
     */
    interface HorizontalProductListCallbacks :
        ProductListAdapter.ProductListCallbacks

    companion object HorizontalProductListViewHolderFactory {
        fun create(parent: ViewGroup, callbacks: HorizontalProductListCallbacks): HorizontalProductListViewHolder {
            return HorizontalProductListViewHolder(
                parent.inflate(R.layout.adapter_category_list),
                callbacks
            )
        }
    }
}
