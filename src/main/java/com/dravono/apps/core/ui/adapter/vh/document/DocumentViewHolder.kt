/*
 * Binds one document row: a title tinted with the current coloring, an optional description, the
 * icon of its document type, and a tap that reports the item with its position.
 */
package com.dravono.apps.core.ui.adapter.vh.document

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import app.ui.adapter.BaseViewHolder
import resources.R
import theme.Coloring

class DocumentViewHolder(view: View, private val onClickListener: (DocumentItem, Int) -> Unit) : BaseViewHolder<DocumentItem>(view) {

    private val imageView: ImageView = view.findViewById(R.id.image)
    private val titleView: TextView = view.findViewById(R.id.title)
    private val descriptionView: TextView = view.findViewById(R.id.description)
    private val separatorView: View = view.findViewById(R.id.separator)

    val separator get() = separatorView

    override fun bind(item: DocumentItem, coloring: Coloring) {
        titleView.text = item.title
        titleView.setTextColor(coloring.textColor)
        descriptionView.text = item.description
        // Only null hides the description; an empty string keeps the view shown.
        descriptionView.isGone = item.description == null
        imageView.setImageResource(item.type.icon)
        // The position is read at tap time, not bind time, so it follows later moves and is -1
        // (RecyclerView.NO_POSITION) once the row is removed.
        itemView.setOnClickListener { onClickListener(item, adapterPosition) }
    }
}
