/*
 * Shows categories as rows inflated from adapter_category, each with a title, a scaled icon and a
 * colour bar tinted from the category's colour. A row click goes back to the adapter's
 * dispatchItemClick with the holder's current position, so click listeners set on the base adapter
 * receive the tapped category. The base adapter's coloring value is passed into every bind.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import core.R
import app.text.inflate
import app.text.loadScaledImage
import app.text.withAlpha
import model.Category
import theme.Coloring

internal class CategoryAdapter :
    BaseListAdapter<Category, CategoryAdapter.CategoryItemViewHolder>() {

    override fun onBindViewHolder(holder: CategoryItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryItemViewHolder {
        val view = parent.inflate(R.layout.adapter_category)
        return CategoryItemViewHolder(view)
    }

    internal inner class CategoryItemViewHolder(view: View) : BaseViewHolder<Category>(view) {

        private val icon = view.findViewById<ImageView>(R.id.ico)
        private val colorBar = view.findViewById<View>(R.id.color_bar)
        private val titleText = view.findViewById<TextView>(R.id.txt_name)

        private fun onItemClicked(adapter: CategoryAdapter, holder: CategoryItemViewHolder, view: View) {
            // adapterPosition is read when the click happens, not captured in bind, so it reflects
            // inserts or moves made since the row was bound.
            adapter.dispatchItemClick(holder.adapterPosition)
        }

        override fun bind(item: Category, coloring: Coloring) {
            titleText.text = item.title
            icon.loadScaledImage(item.iconUrl)
            colorBar.setBackgroundColor(item.color.withAlpha(164))
            // The listener is replaced on every bind, so a recycled row never keeps the handler
            // from its previous category.
            itemView.setOnClickListener { onItemClicked(this@CategoryAdapter, this, it) }
        }
    }
}
