/*
 * Shows a titled block of documents: a nested vertical list fed by its own DocumentsAdapter, a
 * title built from the section's total count, and a see-more button shown only when more documents
 * exist. Document taps reach the callbacks given to create or the constructor through the rows of
 * the nested adapter.
 */
package com.dravono.apps.core.ui.adapter.vh.document

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import app.text.inflate
import app.text.itemContext
import app.text.setPressedTextColor
import app.ui.adapter.BaseViewHolder
import resources.R
import theme.Coloring

class DocumentsSectionViewHolder(view: View, callbacks: DocumentsAdapter.Callbacks) : BaseViewHolder<DocumentsSection>(view) {

    /** Internal adapter. */
    private val adapter: DocumentsAdapter = DocumentsAdapter(callbacks)

    private val titleView: TextView = view.findViewById(R.id.sectionTitle)
    private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
    private val seeMoreButton: ButtonUnderlined = view.findViewById(R.id.seeMore)

    init {
        with(recyclerView) {
            adapter = this@DocumentsSectionViewHolder.adapter // qualified to avoid clash with RecyclerView.adapter
            layoutManager = LinearLayoutManager(itemContext)
        }
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: DocumentsAdapter.Callbacks) =
            DocumentsSectionViewHolder(parent.inflate(R.layout.documents_section), callbacks)
    }

    override fun bind(item: DocumentsSection, coloring: Coloring) {
        // totalCount, not the size of documents, fills the format argument, so a page of 5
        // documents out of 12 shows 12.
        titleView.text = itemContext.getString(R.string.see_more, item.totalCount)
        seeMoreButton.isVisible = item.hasMore
        seeMoreButton.setPressedTextColor(coloring.accentColor)
        adapter.setItems(item.documents)
        adapter.coloring = coloring
    }

    /**
     * Passing null clears the listener stored on the nested adapter.
     */
    fun setOnDocumentClickListener(listener: ((DocumentItem, Int) -> Unit)?) {
        adapter.itemClickListener = listener
    }
}
