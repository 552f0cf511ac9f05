/*
 * Renders the language list in a RecyclerView with two row kinds. getItemViewType maps each
 * ViewItem to a view type, onCreateViewHolder builds the holder and layout for that type, and
 * onBindViewHolder binds the holder with its item and the adapter's shared coloring. updateItems
 * passes new rows to the base adapter's setItems, and setOnItemClickListener stores the callback
 * in itemClickListener.
 */
package com.dravono.apps.android.ui.me.language

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import theme.Coloring

/**
 * The header row and one row a language; a click on a language row goes to the click listener.
 */
class LanguageAdapter : BaseListAdapter<ViewItem, RecyclerView.ViewHolder>() {

    fun setOnItemClickListener(listener: (ViewItem, Int) -> Unit) {
        itemClickListener = listener
    }

    fun updateItems(items: List<ViewItem>) = setItems(items)

    /**
     * The when has no else branch, so every ViewItem kind must be listed here.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is HeaderItem -> TYPE_HEADER
        is LanguageItem -> TYPE_LANGUAGE
    }

    /**
     * The click handler is set once per holder and reads adapterPosition at tap time, because a
     * recycled holder shows different rows over time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // Any type other than TYPE_HEADER builds a language row.
        TYPE_HEADER -> HeaderViewHolder(parent.inflate(R.layout.item_language_header))
        else -> LanguageViewHolder(parent.inflate(R.layout.item_language)).also { holder ->
            holder.itemView.setOnClickListener { dispatchItemClick(holder.adapterPosition) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HeaderItem -> (holder as HeaderViewHolder).bind(item, coloring)
            is LanguageItem -> (holder as LanguageViewHolder).bind(item, coloring)
        }
    }

    /** A language in its own tongue, its name in the app's, and a check when it is the active one. */
    private class LanguageViewHolder(view: View) : BaseViewHolder<LanguageItem>(view) {
        private val nativeName: TextView = view.findViewById(R.id.nativeName)
        private val name: TextView = view.findViewById(R.id.languageName)
        private val check: View = view.findViewById(R.id.checkIcon)
        private val eventBadge: View = view.findViewById(R.id.eventLanguageIcon)

        override fun bind(item: LanguageItem, coloring: Coloring) {
            super.bind(item, coloring)
            nativeName.text = item.languageEnum.languageNameNative
            name.setText(item.languageEnum.languageName)
            // INVISIBLE keeps the check's space so rows line up, while GONE frees the badge's
            // space.
            check.visibility = if (item.active) View.VISIBLE else View.INVISIBLE
            eventBadge.visibility = if (item.supportedByEvent) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_LANGUAGE = 1
    }
}
