/*
 * Turns a SectionHeader into a header row: create inflates the header layout for the list's
 * parent, and each bind writes the header's text and colour into the one TextView found at
 * construction.
 */
package headerlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.text.inflate
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import section.SectionHeader
import theme.Coloring

/** The header row of a [HeaderListAdapter]'s section: its text in the coloring's text colour. */
class BindableViewHolder(view: View) : BaseViewHolder<SectionHeader>(view) {

    /**
     * Looked up once per holder, so rebinding the same holder while scrolling does no view search.
     */
    private val textView: TextView = view.findViewById(R.id.headerText)

    override fun bind(item: SectionHeader, coloring: Coloring) {
        super.bind(item, coloring)
        textView.text = item.text
        textView.setTextColor(coloring.textColor)
    }

    companion object {
        fun create(parent: ViewGroup): BindableViewHolder =
            BindableViewHolder(parent.inflate(R.layout.item_header_contacts))
    }
}
