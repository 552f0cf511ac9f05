/*
 * Shows a single-select custom field as a spinner whose first entry is the field title and whose
 * other entries are the option texts. bind refills the adapter and moves the spinner to the stored
 * choice. User picks come back through onItemSelected and go to the listener as a copy of the
 * bound item carrying the new index. Instances are built through Factory.create, which inflates
 * the row layout.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.dravono.apps.core.ui.adapter.customField.edit.CustomFieldViewHolder.DisabledInfoListener
import app.customfields.SingleSelectCustomField
import res.LayoutRes
import res.ResIds
import app.text.inflate
import app.text.itemContext
import theme.ItemColoring

internal class DropdownFieldViewHolder private constructor(
    view: View,
    callbacks: DisabledInfoListener
) : CustomFieldViewHolder<SingleSelectCustomField>(view, callbacks),
    AdapterView.OnItemSelectedListener {

    private val spinner: Spinner = view.findViewById(ResIds.spinner)

    private val adapter = ArrayAdapter<String>(itemContext, LayoutRes.spinnerItem)

    // Spinner position 0 holds the title, so option indices are shifted by one
    private fun selectPosition(position: Int) {
        getCallbacks().onDisabledInfoRequested(item.copy(selectedIndex = position - 1))
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectPosition(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Position 0 yields selectedIndex -1, the no-choice value that bind maps back to the title
        // row.
        selectPosition(0)
    }

    override fun bind(item: SingleSelectCustomField, coloring: ItemColoring) {
        super.bind(item, coloring)

        // Example: title Size with values S and M gives [Size, S, M], so option index 1 (M) sits
        // at spinner position 2.
        val items = mutableListOf(item.title).apply { addAll(item.values.map { it.text }) }

        adapter.clear()
        adapter.addAll(items)

        spinner.isEnabled = item.isEditable

        val position = when {
            // Any negative selectedIndex means no choice and shows the title; index 0 maps to
            // position 1.
            item.selectedIndex < 0 -> 0
            else                   -> item.selectedIndex + 1
        }

        spinner.setSelection(position, false)
    }

    companion object Factory {
        fun create(parent: ViewGroup, callbacks: DisabledInfoListener): DropdownFieldViewHolder {
            val view = parent.inflate(LayoutRes.dropdownField)
            return DropdownFieldViewHolder(view, callbacks)
        }
    }

    init {
        spinner.adapter = adapter
        spinner.onItemSelectedListener = this
    }
}
