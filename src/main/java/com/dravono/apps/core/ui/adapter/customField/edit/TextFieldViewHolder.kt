/*
 * Edits a text custom field with an optional length limit. Two text listeners watch the same box:
 * one keeps the limit label's count current, and the other, given 300, publishes the text. bind
 * loads the item's hint, text, length filter, edit state and label.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import core.R
import app.customfields.TextCustomField2
import app.text.addDebouncedTextListener
import app.text.getColorCompat
import app.text.inflate
import app.text.itemContext
import theme.Coloring

/**
 * Edits a TextCustomField2; each change goes back to callbacks as a copy of the bound item with
 * the new text.
 */
internal class TextFieldViewHolder private constructor(
    view: View,
    callbacks: CustomFieldViewHolder.DisabledInfoListener
) : CustomFieldViewHolder<TextCustomField2>(view, callbacks) {

    // region View references
    private val editText: EditText = view.findViewById(R.id.text_input)
    private val limitLabel: TextView = view.findViewById(R.id.limit_label)
    // endregion

    // region Initialization
    init {
        editText.addDebouncedTextListener { updateLimitLabel() }
        // Publishing uses a listener given 300, while the label update above uses the listener's
        // default.
        editText.addDebouncedTextListener(300) { publishText(it) }
    }
    // endregion

    // region Visual logic
    private fun publishText(text: CharSequence) {
        // Only the text changes; every other field comes from the item last bound.
        getCallbacks().onDisabledInfoRequested(item.copy(text = text.toString()))
    }

    /**
     * The count is refreshed only for a positive maxLength; otherwise the label stays hidden as
     * bind left it.
     */
    private fun updateLimitLabel() {
        if (item.maxLength > 0) {
            limitLabel.text = itemContext.getString(
                R.string.field_length_limit,
                editText.text.length.toString(),
                item.maxLength.toString()
            )
        }
    }
    // endregion

    // region Binding
    override fun bind(item: TextCustomField2, coloring: Coloring) {
        super.bind(item, coloring)

        // region Filters
        val maxLength = item.maxLength
        val errorColor = itemContext.getColorCompat(R.color.colorError)
        val labelsToChangeColor = arrayOf(getTitleView(), limitLabel)
        // The filter is rebuilt on each bind from the new maxLength. It is assigned after the
        // item's text is set.
        val inputFilter = ValidatingLengthFilter(
            max = maxLength,
            errorColor = errorColor,
            editText = editText,
            textViews = *labelsToChangeColor
        )
        // endregion

        // region EditText management
        editText.hint = item.hint
        editText.setText(item.text)
        editText.filters = arrayOf<InputFilter>(inputFilter)
        editText.isEnabled = item.isEditable
        // endregion

        // region Label management
        limitLabel.visibility = if (maxLength > 0) View.VISIBLE else View.GONE
        // The text is set even when the label is hidden. With "hello" and maxLength 20 it is built
        // from 5 and 20.
        limitLabel.text = itemContext.getString(
            R.string.field_length_limit,
            editText.text.length.toString(),
            item.maxLength.toString()
        )
        // endregion
    }
    // endregion

    // region Companion
    companion object {
        fun create(parent: ViewGroup, callbacks: CustomFieldViewHolder.DisabledInfoListener): TextFieldViewHolder {
            val layoutRes = R.layout.item_text_field
            val inflated = parent.inflate(layoutRes)

            return TextFieldViewHolder(inflated, callbacks)
        }
    }
    // endregion
}
