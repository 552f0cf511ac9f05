/*
 * Shows contact tags as buttons in a list, each tinted with the adapter's primary coloring, and
 * passes the tapped tag to the listener given at construction.
 */
package com.dravono.apps.android.ui.contacts

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.android.mining.R
import app.contacts.ContactTag
import app.text.inflate

class TagsAdapter(private val listener: (ContactTag) -> Unit) : BaseListAdapter<ContactTag, TagsAdapter.TagViewHolder>() {

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = items[position]
        holder.tagButton.text = tag.name
        val context = holder.itemView.context
        val backgroundColor = coloring.primary
        // The tint is rewritten on every bind, so a recycled button always picks up the current
        // coloring.
        holder.tagButton.backgroundTintList = ColorStateList.valueOf(backgroundColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = parent.inflate(R.layout.item_tag_contact)
        return TagViewHolder(view)
    }

    inner class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tagButton: Button = view.findViewById(R.id.tagButton)

        init {
            tagButton.setOnClickListener(::onTagClicked)
        }

        private fun onTagClicked(view: View) {
            val position = adapterPosition
            // The position is NO_POSITION while the holder is being removed or is not yet laid
            // out; taps in that state are dropped instead of indexing items with -1.
            if (position == RecyclerView.NO_POSITION) return
            val tag = items[position]
            listener(tag)
        }
    }
}
