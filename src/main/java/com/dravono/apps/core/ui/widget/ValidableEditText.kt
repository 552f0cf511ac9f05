package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text checked by a Validator on validate(); rejected input marks the field activated,
 * so its background can show the error.
 */
class ValidableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface Validator {
        fun isValid(input: CharSequence): Boolean
    }

    var validator: Validator? = null

    /** With no validator every input is valid. */
    fun validate(): Boolean {
        val valid = validator?.isValid(text ?: "") ?: true
        isActivated = !valid
        return valid
    }
}
