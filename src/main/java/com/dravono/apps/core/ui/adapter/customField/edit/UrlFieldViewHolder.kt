package com.dravono.apps.core.ui.adapter.customField.edit

import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dravono.apps.core.ui.adapter.customField.edit.CustomFieldViewHolder.DisabledInfoListener
import customfields.UrlCustomField
import res.ColorRes
import res.LayoutRes
import res.ResIds
import app.text.addDebouncedTextListener
import app.text.getColorCompat
import app.text.inflate
import app.text.itemContext
import app.text.toColorStateList
import theme.ItemColoring
import app.util.ensureHttps
import app.util.nullIfEmpty

class UrlFieldViewHolder private constructor(
    view: View,
    callbacks: Callbacks
) : CustomFieldViewHolder<UrlCustomField>(view, callbacks) {

    /**
     * Adds nothing to DisabledInfoListener; it is the type that create and the constructor take.
     */
    interface Callbacks : DisabledInfoListener

    private val editText: EditText = view.findViewById(ResIds.editText)

    /**
     * Text with ensureHttps applied; the no-argument isValidUrl call checks this value.
     */
    private val normalizedText get() = editText.text.toString().ensureHttps()

    init {
        editText.addDebouncedTextListener { isValidUrl() }
        editText.addDebouncedTextListener(250) { validateAndEmit(it) }
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && editText.text.isEmpty()) {
                editText.setText("https://")
            }
        }
    }

    private fun validateAndEmit(text: CharSequence) {
        val url = "$text"
        // Checks the raw typed text rather than normalizedText. Text that fails is dropped without
        // reaching the listener.
        if (!isValidUrl(url)) {
            return
        }
        getCallbacks().onDisabledInfoRequested(item.copy(text = url.nullIfEmpty()))
    }

    private fun isValidUrl(url: String = normalizedText): Boolean {
        val isValid = Patterns.WEB_URL.matcher(url).matches()

        // Empty input counts as valid and clears the tint, so a cleared field can be emitted as
        // null.
        val showErrorTint = !isValid && url.isNotEmpty()

        editText.backgroundTintList = when (showErrorTint) {
            true -> itemContext.getColorCompat(ColorRes.error).toColorStateList()
            else -> null
        }

        return !showErrorTint
    }

    override fun bind(item: UrlCustomField, coloring: ItemColoring) {
        super.bind(item, coloring)

        editText.hint = item.hint
        editText.setText(item.text)
        editText.isEnabled = item.isEditable

        // Run validation to check/update current values
        isValidUrl()
    }

    companion object Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks): UrlFieldViewHolder {
            val view = parent.inflate(LayoutRes.urlField)
            return UrlFieldViewHolder(view, callbacks)
        }
    }
}
