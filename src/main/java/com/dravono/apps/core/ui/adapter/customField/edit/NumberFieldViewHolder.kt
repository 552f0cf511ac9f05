/*
 * Edits an integer custom field through a text box with increment and decrement buttons. The
 * buttons only rewrite the box; the value is published by the debounced text listener set up in
 * init. That listener sends the callbacks a copy of the bound item whose number is parsed from the
 * text, so typing and button taps reach the callbacks the same way.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import core.R
import app.customfields.NumberCustomField
import app.text.addDebouncedTextListener
import app.text.inflate
import theme.Coloring

internal class NumberFieldViewHolder private constructor(
    view: View,
    callbacks: CustomFieldViewHolder.DisabledInfoListener
) : CustomFieldViewHolder<NumberCustomField>(view, callbacks) {

    // region View references
    private val editText: EditText = view.findViewById(R.id.text_input)
    private val incrementButton: ImageButton = view.findViewById(R.id.increase_button)
    private val decrementButton: ImageButton = view.findViewById(R.id.decrease_button)
    // endregion

    // region Initialization
    init {
        incrementButton.setOnClickListener { adjustValue(1) }
        decrementButton.setOnClickListener { adjustValue(-1) }
        // The second argument to this listener is 300. Any text change, including one made by the
        // buttons, ends up here.
        editText.addDebouncedTextListener(300) { publishValue(it.toString()) }
    }
    // endregion

    // region Event handling
    private fun adjustValue(offset: Int) {
        // Empty or non-integer text counts as 0, so tapping + on "abc" gives "1". At Int.MAX_VALUE
        // an increment wraps to Int.MIN_VALUE.
        val currentValue = editText.text.toString().toIntOrNull() ?: 0
        val newValue = currentValue + offset
        editText.setText(newValue.toString())
    }

    private fun publishValue(value: String) {
        // Text that does not parse as an Int, including empty text, is published as a null number.
        // Every other field comes from the item last bound.
        getCallbacks().onDisabledInfoRequested(item.copy(number = value.toIntOrNull()))
    }
    // endregion

    // region Binding
    override fun bind(item: NumberCustomField, coloring: Coloring) {
        super.bind(item, coloring)

        // region Edit text setup
        editText.hint = item.hint
        // A null number leaves the box empty.
        editText.setText(item.number?.toString())
        // endregion

        // region Edit health
        val interactables = arrayOf(incrementButton, decrementButton, editText)
        // Both buttons and the box follow isEditable together.
        interactables.forEach { it.isEnabled = item.isEditable }
        // endregion
    }
    // endregion

    // region Companion
    companion object {
        fun create(parent: ViewGroup, callbacks: CustomFieldViewHolder.DisabledInfoListener): NumberFieldViewHolder {
            val layoutRes = R.layout.item_number_field
            val inflated = parent.inflate(layoutRes)

            return NumberFieldViewHolder(inflated, callbacks)
        }
    }
    // endregion
}
