/*
 * Binds an InfoItem into a row that has an expandable description and two nested lists, one of
 * text tags and one of custom fields. The init block attaches each nested RecyclerView to its own
 * adapter once per holder. Because of that, bind only swaps items and coloring, and a recycled
 * holder keeps reusing the same adapters.
 */
package com.dravono.apps.android.ui.product

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.customfields.CustomFieldsAdapter
import app.navigation.ViewIds
import app.text.colorTaggedViews
import app.text.fromHtml
import app.text.getItemContext
import app.ui.adapter.BaseViewHolder
import app.ui.tags.TextTagAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.ExpandableTextLayout
import theme.Coloring

class InfoItemViewHolder(
    view: View,
    callbacks: Callbacks
) : BaseViewHolder<InfoItem>(view) {

    private val descriptionView = view.findViewById<ExpandableTextLayout>(ViewIds.description)
    private val tagsView = view.findViewById<RecyclerView>(ViewIds.tags)
    /**
     * Despite its name, this list shows the item's custom fields through the CustomFieldsAdapter
     * below.
     */
    private val linkedBravanoView = view.findViewById<RecyclerView>(ViewIds.customFields)
    private val tagsAdapter = TextTagAdapter(R.layout.item_tag_big, false)
    private val linkedBravanoAdapter = CustomFieldsAdapter(callbacks)

    init {
        tagsView.adapter = tagsAdapter
        // A Flexbox layout lets tags wrap onto several lines instead of stacking in a column.
        tagsView.layoutManager = FlexboxLayoutManager(getItemContext())

        linkedBravanoView.adapter = linkedBravanoAdapter
        linkedBravanoView.layoutManager = LinearLayoutManager(getItemContext())
    }

    override fun bind(item: InfoItem, coloring: Coloring) {
        // Null lists become empty ones, so a recycled holder does not keep the previous item's
        // entries.
        tagsAdapter.setItems(item.tags ?: emptyList())
        linkedBravanoAdapter.setItems(item.customFields ?: emptyList())
        // The description is parsed from HTML and trimmed, and null is passed on when it is
        // absent.
        descriptionView.setTextOrHide(item.description?.fromHtml()?.trim())
        descriptionView.colorTaggedViews(coloring)
        tagsAdapter.coloring = coloring
        linkedBravanoAdapter.coloring = coloring
    }

    /**
     * Owners implement this to receive the custom-field adapter's callbacks.
     */
    interface Callbacks: CustomFieldsAdapter.Callbacks
}
