package com.dravono.apps.core.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.google.android.material.textfield.TextInputLayout

/**
 * A material text input whose hint takes the app's colouring, focused or not.
 */
class ColorableTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputLayout(context, attrs) {

    fun setHintColor(@ColorInt color: Int) {
        val colors = ColorStateList.valueOf(color)
        defaultHintTextColor = colors
        hintTextColor = colors
    }
}
