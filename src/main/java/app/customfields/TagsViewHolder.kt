/*
 * Shows a list field's values as tags that wrap across lines. Each holder wires one tag adapter to
 * its list at creation, and each bind replaces that adapter's items.
 */
package app.customfields

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.text.getItemContext
import app.ui.adapter.BaseViewHolder
import app.ui.tags.TextTagAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.ui.adapter.tags.TextTag
import theme.Coloring

class TagsViewHolder(view: View) : BaseViewHolder<ListCustomField>(view) {

    private val tagAdapter = TextTagAdapter(R.layout.item_text_tag)
    private val recyclerView: RecyclerView = view.findViewById(R.id.fieldValue)

    init {
        recyclerView.run {
            adapter = tagAdapter
            // Flexbox lays tags out in rows and wraps them onto new lines, unlike a single linear
            // list.
            layoutManager = FlexboxLayoutManager(this@TagsViewHolder.getItemContext())
        }
    }

    override fun bind(item: ListCustomField, coloring: Coloring) {
        super.bind(item, coloring)
        // Each value becomes a TextTag.
        tagAdapter.setItems(item.values.map { TextTag(it) })
    }
}
