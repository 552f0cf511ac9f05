package com.dravono.apps.core.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import res.Styleables

/** Custom edit text that allows to set a prefix which is shown but cannot be removed. */
open class SwapEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Until init reads the attribute this is 0. After that it is the attribute, or the view's
     * default text color.
     */
    var prefixColor: Int = 0
    private var prefix: String? = null
    /**
     * Strips the prefix only at the start of the text. With no prefix set, the text is returned
     * unchanged.
     */
    val textWithoutPrefix: CharSequence?
        get() = text?.removePrefix(prefix ?: "")

    init {
        // Extract XML attributes.
        val styleableArray = context.theme
            .obtainStyledAttributes(attrs, Styleables.SwapEditText, defStyleAttr, 0)
        try {
            prefix = styleableArray.getString(Styleables.SwapEditText_prefix)
            // If custom prefix text color is not set explicitly, inherit it from the edit text.
            val defaultTextColor = textColors.defaultColor
            prefixColor = styleableArray.getColor(Styleables.SwapEditText_prefixColor, defaultTextColor)
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            styleableArray.recycle()
        }
        // Apply the prefix to the text on the next main loop pass.
        Handler(Looper.getMainLooper()).post {
            refreshPrefix(this)
        }
    }

    private fun refreshPrefix(view: SwapEditText) {
        view.setPrefix(view.text ?: "")
    }

    /** Shows [text] with the colored prefix in front, unless it already contains the prefix. */
    private fun setPrefix(text: CharSequence = "") {
        // Without a prefix attribute this does nothing.
        val prefix = prefix ?: return
        // The prefix counts as present anywhere in the text, not only at the start.
        if (text.contains(prefix)) {
            return
        }
        val prefixedText = SpannableStringBuilder(prefix + text)
        // Color prefix with prefix color.
        prefixedText.setSpan(
            ForegroundColorSpan(prefixColor), 0, prefix.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        // This goes through the overridden setText and calls back into setPrefix. That call
        // returns at once because the text now contains the prefix.
        setText(prefixedText)
        // Puts the cursor after the text so typing continues past the prefix.
        Selection.setSelection(this.text, prefixedText.length)
    }

    /** Returns the current text, or null if [trim] is true and the text is only the prefix. */
    fun getTextIgnoringPrefix(trim: Boolean): String? {
        val text = this.text?.toString()
        // Only an exact match with the prefix yields null. Any other text is returned with the
        // prefix still included.
        if (trim && text == prefix) {
            return null
        }
        return text
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Super first, so the prefix check sees the new text.
        super.setText(text, type)
        setPrefix(text ?: "")
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Restore the prefix if it was removed.
        if (prefix?.let { text.contains(it) } == false) {
            // Called with no argument, so the text becomes the prefix alone.
            setPrefix()
        }
    }
}
