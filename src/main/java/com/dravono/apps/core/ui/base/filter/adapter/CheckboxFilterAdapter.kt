/*
 * Lists the options of a multiple-choice filter as checkboxes and reports each user toggle through
 * listener as a copy of the option with the new checked value; the adapter's items are not changed
 * here.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import android.view.View
import android.view.ViewGroup
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import filtermodel.FilterOption
import com.dravono.apps.core.ui.widget.SwapCheckBox
import res.R
import theme.Coloring

class CheckboxFilterAdapter : BaseListAdapter<FilterOption, CheckboxFilterAdapter.CheckboxFilterViewHolder>() {

    var listener: ((FilterOption) -> Unit)? = null

    /**
     * Only value is compared, so options with equal values count as the same content even if their
     * label or checked state differ.
     */
    override fun areContentsTheSame(oldItem: FilterOption, newItem: FilterOption): Boolean {
        return oldItem.value == newItem.value
    }

    override fun onBindViewHolder(holder: CheckboxFilterViewHolder, position: Int) {
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckboxFilterViewHolder {
        val inflater = parent.inflate(R.layout.item_checkbox)
        return CheckboxFilterViewHolder(inflater)
    }

    inner class CheckboxFilterViewHolder(view: View) : BaseViewHolder<FilterOption>(view) {

        private val checkBox = view.findViewById<SwapCheckBox>(R.id.filter_checkbox)

        /**
         * True while bind sets the checkbox, so the change listener does not report the model's
         * own value back as a user toggle.
         */
        private var isBinding = false

        init {
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                checkBox.applyColoring(this@CheckboxFilterAdapter.coloring)
                if (isBinding) return@setOnCheckedChangeListener
                // Skips holders no longer tied to an adapter position, where indexing items would
                // fail.
                if (bindingAdapterPosition < 0) return@setOnCheckedChangeListener
                val item = items[bindingAdapterPosition].copy(checked = isChecked)
                listener?.invoke(item)
            }
        }

        override fun bind(item: FilterOption, coloring: Coloring) {
            super.bind(item, coloring)

            checkBox.text = item.label
            isBinding = true
            checkBox.isChecked = item.checked
            isBinding = false
            checkBox.applyColoring(coloring)
        }
    }

}
