/*
 * Shows a HeaderSpec's text in the accent colour of the Coloring it is bound with, inflated from
 * the shared sessions header layout.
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
 * Shows a section header's text in the list's accent colour.
 */
class HeaderViewHolder(view: View) : BaseViewHolder<HeaderSpec>(view) {

    private val textView: TextView = view.findViewById(R.id.headerText)

    override fun bind(item: HeaderSpec, coloring: Coloring) {
        super.bind(item, coloring)
        textView.text = item.getText()
        // The colour is set on every bind, so a recycled holder follows the current Coloring.
        textView.setTextColor(coloring.accentColor())
    }

    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder =
            HeaderViewHolder(parent.inflate(R.layout.item_header_sessions))
    }
}
