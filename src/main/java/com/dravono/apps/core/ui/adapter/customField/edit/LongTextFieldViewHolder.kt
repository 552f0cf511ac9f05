/*
 * Binds a long-text custom field to a multi-line EditText and the length label under it. Each bind
 * rebuilds the length filter from the item's maxLength, loads the hint, text and editability, then
 * refreshes the label. The listeners added once in init keep the label current and send edited
 * copies of the item to the callbacks.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.customfields.LongTextCustomField
import app.text.addDebouncedTextListener
import app.text.getColorCompat
import app.text.inflate
import app.text.itemContext
import core.R
import theme.Coloring

/**
 * Edits a LongTextCustomField in a multi-line input, with the same length limit and counter as a
 * short text; each change goes back to callbacks as a copy of the bound item with the new text.
 */
internal class LongTextFieldViewHolder private constructor(
    view: View,
    callbacks: CustomFieldViewHolder.DisabledInfoListener
) : CustomFieldViewHolder<LongTextCustomField>(view, callbacks) {

    private val editText: EditText = view.findViewById(R.id.text_input)
    private val limitLabel: TextView = view.findViewById(R.id.limit_label)

    init {
        // Multi-line input with sentence capitalisation; MIN_LINES keeps three lines of room even
        // when the field is empty.
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or
            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        editText.minLines = MIN_LINES
        // Both listeners read item, the one bind last set, so they rely on bind having run; the
        // second passes 300 as its debounce delay.
        editText.addDebouncedTextListener { updateLimitLabel() }
        editText.addDebouncedTextListener(300) {
            getCallbacks().onDisabledInfoRequested(item.copy(text = it.toString()))
        }
    }

    private fun updateLimitLabel() {
        // For example, 37 characters typed against a maxLength of 200 fill the field_length_limit
        // string with "37" and "200".
        limitLabel.text = itemContext.getString(
            R.string.field_length_limit,
            editText.text.length.toString(),
            item.maxLength.toString()
        )
    }

    override fun bind(item: LongTextCustomField, coloring: Coloring) {
        super.bind(item, coloring)

        // Built again on every bind, because its limit comes from the bound item.
        val inputFilter = ValidatingLengthFilter(
            max = item.maxLength,
            errorColor = itemContext.getColorCompat(R.color.colorError),
            editText = editText,
            textViews = *arrayOf(getTitleView(), limitLabel)
        )
        editText.hint = item.hint
        editText.setText(item.text)
        editText.filters = arrayOf<InputFilter>(inputFilter)
        editText.isEnabled = item.isEditable

        limitLabel.visibility = if (item.maxLength > 0) View.VISIBLE else View.GONE
        updateLimitLabel()
    }

    companion object {
        private const val MIN_LINES = 3

        fun create(parent: ViewGroup, callbacks: CustomFieldViewHolder.DisabledInfoListener): LongTextFieldViewHolder =
            LongTextFieldViewHolder(parent.inflate(R.layout.item_text_field), callbacks)
    }
}
