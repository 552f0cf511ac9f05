/*
 * Holds the tags row of the contacts list: a horizontal RecyclerView driven by a TagsAdapter,
 * which forwards tag taps to the listener given here.
 */
package com.dravono.apps.android.ui.contacts

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseViewHolder
import app.contacts.ContactTag
import kotlinx.android.synthetic.main.layout_user_tags.view.recyclerView
import theme.Coloring

class UserTagsViewHolder(view: View, listener: (ContactTag) -> Unit) : BaseViewHolder<List<ContactTag>>(view) {

    private val recyclerView: RecyclerView = view.recyclerView
    private val tagsAdapter = TagsAdapter(listener)

    init {
        recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = tagsAdapter
    }

    override fun bind(section: List<ContactTag>, coloring: Coloring) {
        // Only replaces the tags and leaves the coloring argument unused; ContactsAdapter applies
        // coloring through updateColoring right after this call.
        tagsAdapter.setItems(section)
    }

    fun updateColoring(coloring: Coloring) {
        tagsAdapter.coloring = coloring
    }
}
