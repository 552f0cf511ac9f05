/*
 * Edits a free-text custom field with an optional length limit and a character counter. init
 * attaches two debounced text listeners once: one refreshes the counter, and the other, with delay
 * 300, reports a copy of the bound item with the new text to the listener. bind sets hint, text
 * and editable state and installs a length filter built for the current item's maximum. The
 * counter shows only when maxLength is positive.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import com.dravono.apps.core.ui.adapter.customField.edit.CustomFieldViewHolder.DisabledInfoListener
import app.customfields.TextCustomField2
import res.ColorRes
import res.LayoutRes
import res.ResIds
import res.StringRes
import app.text.addDebouncedTextListener
import app.text.getColorCompat
import app.text.inflate
import app.text.itemContext
import theme.ItemColoring

internal class LimitedTextFieldViewHolder private constructor(
    view: View,
    callbacks: DisabledInfoListener
) : CustomFieldViewHolder<TextCustomField2>(view, callbacks) {

    private val editText: EditText = view.findViewById(ResIds.editText)
    private val limitLabel: TextView = view.findViewById(ResIds.limitLabel)
    private val limitColor = itemContext.getColorCompat(ColorRes.error)

    init {
        editText.addDebouncedTextListener { updateLimitLabel() }
        editText.addDebouncedTextListener(300) { emitTextChange(it) }
    }

    private fun emitTextChange(text: CharSequence) {
        getCallbacks().onDisabledInfoRequested(item.copy(text = "$text"))
    }

    private fun updateLimitLabel() {
        // A maxLength of zero or less leaves the label unchanged; bind keeps it hidden in that
        // case.
        if (item.maxLength > 0) {
            limitLabel.text = itemContext.getString(
                StringRes.characterCount,
                "${editText.text.length}",
                "${item.maxLength}"
            )
        }
    }

    override fun bind(item: TextCustomField2, coloring: ItemColoring) {
        super.bind(item, coloring)

        // Rebuilt on every bind because the limit comes from the item. The filter receives the
        // error color, the edit field, the title view and the counter label.
        val lengthFilter = ValidatingLengthFilter(
            max = item.maxLength,
            errorColor = limitColor,
            editText = editText,
            textViews = *arrayOf(getTitleView(), limitLabel)
        )

        editText.hint = item.hint
        editText.setText(item.text)
        editText.isEnabled = item.isEditable
        editText.filters = arrayOf(lengthFilter)

        limitLabel.isVisible = item.maxLength > 0

        // Filled here so the counter matches the new text at once. Example: text abc with
        // maxLength 10 passes 3 and 10 to the characterCount string.
        limitLabel.text = itemContext.getString(
            StringRes.characterCount,
            "${editText.text.length}",
            "${item.maxLength}"
        )
    }

    companion object Factory {
        fun create(parent: ViewGroup, callbacks: DisabledInfoListener): LimitedTextFieldViewHolder {
            val view = parent.inflate(LayoutRes.textField)
            return LimitedTextFieldViewHolder(view, callbacks)
        }
    }
}
