/*
 * Shows one list row holding a horizontally scrolling strip of categories that snaps to the start.
 * create inflates adapter_category_list. The init block wires a nested CategoryAdapter, padding,
 * snapping and a horizontal layout manager once per holder. bind only swaps in data and coloring.
 * A category click in the inner adapter reaches the CategoryListCallbacks given to the
 * constructor.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import app.ui.adapter.BaseViewHolder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import core.R
import app.text.dpToPx
import app.text.getItemContext
import app.text.inflate
import model.Category
import theme.Coloring

class CategoryListViewHolder(view: View, private val callbacks: CategoryListCallbacks) :
    BaseViewHolder<CategoryList>(view) {

    private val header = view.findViewById<TextView>(R.id.txt)
    private val icon = view.findViewById<ImageView>(R.id.ico)
    private val seeAllButton = view.findViewById<ButtonUnderlined>(R.id.btn_see_all)
    private val recyclerView = view.findViewById<RecyclerView>(R.id.rv)
    /**
     * 8dp converted to pixels, used as left and right padding on the strip so the first and last
     * categories sit inset from the edges.
     */
    private val spacing = getItemContext().dpToPx(8f)
    private val adapter = CategoryAdapter()
    private val decoration = GravitySnapHelper(Gravity.START)

    init {
        recyclerView.adapter = adapter

        recyclerView.setPadding(spacing, 0, spacing, 0)

        // Snap items to the start
        decoration.attachToRecyclerView(recyclerView)
        recyclerView.layoutManager =
            LinearLayoutManager(getItemContext(), RecyclerView.HORIZONTAL, false)

        // The inner adapter's listener passes a second argument that is ignored here; only the
        // category is forwarded.
        adapter.itemClickListener = { item, _ -> callbacks.onCategoryClick(item) }
    }

    override fun bind(item: CategoryList, coloring: Coloring) {
        adapter.setItems(item.categories)
        adapter.coloring = coloring

        // hide some elements
        header.visibility = View.GONE
        icon.visibility = View.GONE
        seeAllButton.visibility = View.GONE
    }

    interface CategoryListCallbacks {
        fun onCategoryClick(category: Category)
    }

    companion object CategoryListViewHolderFactory {
        fun create(parent: ViewGroup, callbacks: CategoryListCallbacks): CategoryListViewHolder =
            CategoryListViewHolder(parent.inflate(R.layout.adapter_category_list), callbacks)
    }
}
