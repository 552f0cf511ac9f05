/*
 * Shows a DisplayItem's title in the Coloring's text colour, inflated from item_list_header;
 * create is the only way to build one.
 */
package base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.text.inflateView
import app.ui.adapter.BaseViewHolder
import core.R
import theme.Coloring
import ui.DisplayItem

/**
 * A section header row: the item's title in the coloring's text colour.
 */
class HeaderViewHolder private constructor(view: View) : BaseViewHolder<DisplayItem>(view) {

    private val titleView = view.findViewById<TextView>(R.id.title)

    override fun bind(item: DisplayItem, coloring: Coloring) {
        super.bind(item, coloring)
        titleView.text = item.title
        // The colour comes from the Coloring passed on each bind, so a recycled holder never keeps
        // an older colour.
        titleView.setTextColor(coloring.textColor)
    }

    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder =
            HeaderViewHolder(parent.inflateView(R.layout.item_list_header))
    }
}
