/*
 * A vertical LinearLayout that keeps a counter TextView below an added EditText and caps that
 * field's length. The counter is inflated in init. When an EditText arrives through addView, it is
 * moved to index 0, given a length filter, and watched by this layout. Setting counterMaxLength
 * reapplies the counter text and the filter. afterTextChanged refreshes the text after each edit.
 * A later EditText replaces the tracked one.
 */
package com.dravono.apps.core.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import res.Layouts
import res.Strings
import res.Styleables

/** TextInputLayout to enable managing the character counter. */
class TextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle), TextWatcher {

    private val counterView: TextView
    private var editText: EditText? = null
    /**
     * Indicates whether the character counter is visible.
     */
    var counterEnabled = false
        set(value) {
            // The field is stored before the side effect, so the property reads back the new
            // value.
            field = value
            setCounterEnabledInternal(value)
        }

    /**
     * Character count limit that is displayed at the counter.
     */
    var counterMaxLength = -1
        set(value) {
            field = value
            // This reapplies both the counter text and the filter for the tracked edit text, if
            // there is one.
            updateCounter()
        }

    init {
        orientation = VERTICAL
        // Inflate counter view.
        @SuppressLint("InflateParams")
        counterView = View.inflate(context, Layouts.view_text_input_counter, null) as TextView
        addView(counterView)

        // Extract XML attributes.
        val styledAttributes = context.theme
                .obtainStyledAttributes(attrs, Styleables.TextInputLayout, defStyle, 0)
        try {
            // Assigning through the properties runs their setters, so XML values also set counter
            // visibility. No EditText is tracked yet at this point, so updateCounter returns
            // early.
            counterEnabled = styledAttributes.getBoolean(Styleables.TextInputLayout_counterEnabled, counterEnabled)
            counterMaxLength = styledAttributes.getInteger(Styleables.TextInputLayout_counterMaxLength, counterMaxLength)
        } finally {
            styledAttributes.recycle()
        }
    }

    private fun updateCounter() {
        // With no EditText yet this does nothing; addView calls it again once one is added.
        val editText = editText ?: return
        counterView.text = context.getString(
                Strings.counterFormat, editText.text.length, counterMaxLength,
        )
        val filter = InputFilter.LengthFilter(counterMaxLength)
        // A limit of 0 or less, including the default -1, clears every filter on the field. For
        // example, a limit of 100 gives a single LengthFilter(100).
        val filters = if (counterMaxLength > 0) arrayOf<InputFilter>(filter) else emptyArray<InputFilter>()
        editText.filters = filters
    }

    private fun setCounterEnabledInternal(enabled: Boolean) {
        counterView.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is EditText) {
            editText = child
            // updateCounter below replaces this filter right away, according to counterMaxLength.
            child.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(counterMaxLength))
            child.addTextChangedListener(this)
            // Add edit text as the first child, so counter is drawn below it.
            super.addView(child, 0, params)
            updateCounter()
            return
        }
        super.addView(child, index, params)
    }

    override fun afterTextChanged(s: Editable) {
        // For example, text "abc" with a limit of 50 passes 3 and 50 to the counter format.
        counterView.text = context.getString(
            Strings.counterFormat, s.length, counterMaxLength,
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
