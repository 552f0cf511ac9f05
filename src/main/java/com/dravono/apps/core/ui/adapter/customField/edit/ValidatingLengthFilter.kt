/*
 * Extends InputFilter.LengthFilter so that, besides capping the length of the text, it recolors
 * the EditText's background tint and the given TextViews with errorColor when input was cut short.
 * The original tint and text colors are captured at construction. They are restored whenever input
 * fits or focus is lost. ValidityListener, if set, is told the state each time colors are applied.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.content.res.ColorStateList
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.text.toColorStateList

/**
 * EditText view utility to limit allowed characters to a maximum number, and automatically
 * indicating with a different tint color if an entry has reached its maximum.
 * Auto-unset of tint color when changing focus.
 */
class ValidatingLengthFilter(
    max: Int,
    val errorColor: Int,
    private val editText: EditText,
    private vararg val textViews: TextView
) : InputFilter.LengthFilter(max) {
    fun interface ValidityListener {
        fun onValidityChanged(valid: Boolean)
    }

    private var listener: ValidityListener? = null
    private val defaultTextColors: List<ColorStateList> = textViews.map { it.textColors }
    private val defaultTint: ColorStateList? = editText.backgroundTintList

    private var truncated = false

    init {
        // Replaces any focus listener already set on the EditText.
        editText.setOnFocusChangeListener { v, hasFocus ->
            onFocusChanged(v, hasFocus)
        }
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            applyValidity(hasFocus)
        }
    }

    /**
     * Error colors apply only when the last filter call truncated and valid is true. Focus loss
     * passes false, so it always restores the defaults.
     */
    private fun applyValidity(valid: Boolean) = if (!truncated || !valid) {
        listener?.onValidityChanged(false)
        (editText as EditText).backgroundTintList = defaultTint
        textViews.forEachIndexed { index, textView ->
            defaultTextColors.getOrNull(index)?.run { textView.setTextColor(this) }
        }
    } else {
        listener?.onValidityChanged(true)
        editText.backgroundTintList = errorColor.toColorStateList()
        textViews.forEach { it.setTextColor(errorColor) }
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (max > 0) {
            val filtered = super.filter(source, start, end, dest, dstart, dend)
            // Example: with max 5, a field holding 4 characters and 2 more typed, the base filter
            // keeps 1 character; the lengths 1 and 2 differ, so truncated becomes true. A null
            // result means the input fit.
            truncated = filtered != null && (source == null || filtered.length != source.length)
            applyValidity(true)
            return filtered
        } else {
            // With max 0 or less, nothing is filtered and the colors are left unchanged.
            return null
        }
    }
}
