/*
 * Binds a RatingEdit to a title, a rating bar and a separator line, and stores every rating change
 * as a copy of the item through the adapter.
 */
package com.dravono.apps.android.ui.edit

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import app.text.colorRatingBar
import app.contact.view.RatingEdit
import app.ui.adapter.BaseViewHolder
import app.navigation.ViewIds
import theme.Coloring

class RatingViewHolder(view: View, val adapter: EditAdapter) : BaseViewHolder<RatingEdit>(view) {
    private val titleView = view.findViewById<TextView>(ViewIds.title)
    private val ratingBar: RatingBar = view.findViewById(ViewIds.rating)
    private val separator: View = view.findViewById(ViewIds.separator)

    override fun bind(item: RatingEdit, coloring: Coloring) {
        titleView.text = item.title
        // The separator is hidden on the first row (position 0) and shown on every row below it.
        separator.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE
        ratingBar.run {
            // The old listener is cleared before rating, step and max are set, so these updates
            // from code do not write a copy back; a fresh listener is attached afterwards.
            onRatingBarChangeListener = null
            rating = item.rating
            stepSize = item.step
            numStars = item.max
            onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                adapter.replaceItem(item.copy(rating = rating), adapterPosition)
            }
        }
        ratingBar.colorRatingBar(coloring)
        titleView.setTextColor(coloring.textColor)
    }
}
