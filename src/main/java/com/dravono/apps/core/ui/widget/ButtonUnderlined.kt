/*
 * Underlines a button's text.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A text button drawn as an underlined link.
 */
class ButtonUnderlined @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    init {
        // OR keeps the paint flags already set by the theme or attributes and adds the underline.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
