/*
 * Shows filter options as checkable tags and reports each toggle through listener as a copy of the
 * option with the new checked state.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import android.view.View
import android.view.ViewGroup
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import filtermodel.FilterOption
import com.dravono.apps.core.ui.widget.CheckableTag
import res.R
import theme.Coloring

class TagFilterAdapter : BaseListAdapter<FilterOption, TagFilterAdapter.TagFilterViewHolder>() {

    var listener: ((FilterOption) -> Unit)? = null

    /**
     * Only value is compared; label, checked state and color are not part of this check.
     */
    override fun areContentsTheSame(oldItem: FilterOption, newItem: FilterOption): Boolean {
        return oldItem.value == newItem.value
    }

    override fun onBindViewHolder(holder: TagFilterViewHolder, position: Int) {
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagFilterViewHolder {
        val inflater = parent.inflate(R.layout.item_checkable_tag)
        return TagFilterViewHolder(inflater)
    }

    /**
     * Inner class so the listener can read the adapter's items and listener for the current
     * position.
     */
    inner class TagFilterViewHolder(view: View) : BaseViewHolder<FilterOption>(view) {

        private val tagView = view.findViewById<CheckableTag>(R.id.checkable_tag)

        init {
            tagView.setOnCheckedChangeListener { checked ->
                if (bindingAdapterPosition < 0) return@setOnCheckedChangeListener
                val item = items[bindingAdapterPosition]
                listener?.invoke(item.copy(checked = checked))
            }
        }

        override fun bind(item: FilterOption, coloring: Coloring) {
            super.bind(item, coloring)

            tagView.text = item.label
            tagView.color = coloring.color
            // An option's own color, when set, overrides the shared checked color.
            tagView.checkedColor = item.customColor ?: coloring.checkedColor
            tagView.isChecked = item.checked
        }
    }

}
