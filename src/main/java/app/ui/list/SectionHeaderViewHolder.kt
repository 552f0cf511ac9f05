/*
 * Shows the title of a ListItem header row in the accent colour of the given Coloring, using the
 * sessions header layout.
 */
package app.ui.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.text.inflate
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import theme.Coloring

/**
 * Shows the title of a header row of a list of ListItem.
 */
class SectionHeaderViewHolder(view: View) : BaseViewHolder<ListItem>(view) {

    private val textView: TextView = view.findViewById(R.id.headerText)

    override fun bind(item: ListItem, coloring: Coloring) {
        super.bind(item, coloring)
        // getTitleText is null for rows that are not headers, and TextView shows null as empty
        // text.
        textView.text = item.getTitleText()
        // The colour is set again on each bind, so a recycled holder matches the current Coloring.
        textView.setTextColor(coloring.accentColor())
    }

    companion object {
        fun create(parent: ViewGroup): SectionHeaderViewHolder =
            SectionHeaderViewHolder(parent.inflate(R.layout.item_header_sessions))
    }
}
