/*
 * Lists document rows from the inherited items and coloring, and forwards each row's tap to
 * Callbacks.onDocumentClick.
 */
package com.dravono.apps.core.ui.adapter.vh.document

import android.view.ViewGroup
import androidx.core.view.isVisible
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import resources.R

class DocumentsAdapter(private val callbacks: Callbacks) : BaseListAdapter<DocumentItem, DocumentViewHolder>() {

    interface Callbacks {
        fun onDocumentClick(document: DocumentItem, position: Int)
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        holder.bind(items[position], coloring)
        with(holder.separator) {
            // Hides the separator under the last row only: with 3 items, rows 0 and 1 show it and
            // row 2 does not.
            isVisible = position < itemCount - 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val view = parent.inflate(R.layout.document_item)
        return DocumentViewHolder(view) { item, pos -> callbacks.onDocumentClick(item, pos) }
    }
}
