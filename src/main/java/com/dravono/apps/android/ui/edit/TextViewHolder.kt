/*
 * Binds a TextEdit to a title, a text input and an optional character counter. A debounced
 * listener stores each edit as a copy of the bound item through the adapter.
 */
package com.dravono.apps.android.ui.edit

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dravono.apps.core.ui.widget.TextInputLayout
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.showSoftKeyboard
import app.contact.view.TextEdit
import app.ui.adapter.BaseViewHolder
import app.navigation.ViewIds
import theme.Coloring
import app.util.nullIfBlank

class TextViewHolder(view: View, val adapter: EditAdapter) : BaseViewHolder<TextEdit>(view) {
    private val titleView: TextView = view.findViewById(ViewIds.title)
    private val editText: EditText = view.findViewById(ViewIds.textInput)
    private val separator: View = view.findViewById(ViewIds.separator)
    private val counterLayout: TextInputLayout = view.findViewById(ViewIds.inputLayout)

    init {
        // Registered once in init, so it reads whichever item is bound when it fires; the text
        // passes through nullIfBlank before it is stored.
        editText.addDebouncedTextListener {
            adapter.replaceItem(item.copy(value = it.toString().nullIfBlank()), adapterPosition)
        }
    }

    override fun bind(item: TextEdit, coloring: Coloring) {
        super.bind(item, coloring)
        if (item.isFocused) {
            editText.showSoftKeyboard()
        }
        titleView.text = item.title
        editText.hint = item.hint
        editText.setText(item.value)
        separator.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE
        counterLayout.run {
            // A maxLength of 0 or less turns the counter off; 140, for example, turns it on with a
            // limit of 140.
            counterEnabled = (item.maxLength > 0)
            counterMaxLength = item.maxLength
        }
        editText.colorEditText(coloring)
    }
}
