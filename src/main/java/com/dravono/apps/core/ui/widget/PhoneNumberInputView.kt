/*
 * Combines a CountryCodePicker with a phone number field and tints the number container to mark
 * invalid input. The constructor binds the picker to the field, and the picker reports validity
 * through onValidityChanged. The debounced text listener also calls onValidityChanged, passing the
 * result of isValid(). The number getters return the picker's number forms only when something
 * non-blank has been typed, and null otherwise.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.getColorCompat
import app.text.inflateView
import app.text.toColorStateList
import com.hbb20.CountryCodePicker
import com.dravono.apps.core.R
import theme.Coloring

class PhoneNumberInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), CountryCodePicker.PhoneNumberValidityChangeListener {

    /**
     * Declared before init because onValidityChanged is already called from the constructor. A
     * property declared after init would still be null at that point.
     */
    private val defaultTint = context.getColorCompat(R.color.colorSecondaryText).toColorStateList()

    init {
        inflateView(R.layout.layout_phone_input, true)

        context.theme.obtainStyledAttributes(attrs, R.styleable.PhoneNumberInputView, defStyle, 0).apply {
            try {
                findViewById<EditText>(R.id.phoneNumberInput).hint = getString(R.styleable.PhoneNumberInputView_pniv_hint)
            } finally {
                recycle()
            }
        }

        findViewById<CountryCodePicker>(R.id.countryCodePicker).apply {
            // Registering the field lets the picker read the typed number, which its validity
            // check and full-number getters depend on.
            registerCarrierNumberEditText(this@PhoneNumberInputView.findViewById(R.id.phoneNumberInput))
            setPhoneNumberValidityChangeListener(this@PhoneNumberInputView)
            // Sets the initial tint from the current state instead of waiting for the first
            // change.
            onValidityChanged(isValidFullNumber())
        }

        findViewById<EditText>(R.id.phoneNumberInput).addDebouncedTextListener {
            onValidityChanged(isValid())
        }
    }

    override fun onValidityChanged(valid: Boolean) {
        val colorStateList = findViewById<EditText>(R.id.phoneNumberInput).let {
            // Only non-empty invalid input gets defaultTint. A null tint list removes the tint, so
            // an empty field never looks invalid.
            if (!valid && it.text.isNotEmpty()) {
                defaultTint
            } else {
                null
            }
        }
        findViewById<LinearLayout>(R.id.numberContainer).backgroundTintList = colorStateList
    }

    fun applyColoring(coloring: Coloring) {
        findViewById<CountryCodePicker>(R.id.countryCodePicker).apply {
            setContentColor(coloring.textColor)
        }

        with(findViewById<EditText>(R.id.phoneNumberInput)) {
            colorEditText(coloring)
        }

        with(findViewById<CountryCodePicker>(R.id.countryCodePicker)) {
            setDialogSearchEditTextTintColor(coloring.accentColor)
            setDialogTextColor(coloring.textColor)
            // Copies the field's typeface to the picker so both use the same font.
            setTypeFace(this@PhoneNumberInputView.findViewById<EditText>(R.id.phoneNumberInput).typeface)
        }
    }

    /**
     * Blank input counts as valid, so an untouched optional field passes. For example, an empty
     * field returns true even though the picker reports no valid full number.
     */
    fun isValid(): Boolean =
        findViewById<CountryCodePicker>(R.id.countryCodePicker).isValidFullNumber() ||
                findViewById<EditText>(R.id.phoneNumberInput).text.isBlank()

    fun getFullNumber(): String? = if (hasNumberTypedIn) {
        findViewById<CountryCodePicker>(R.id.countryCodePicker).fullNumber
    } else {
        null
    }

    fun getFormattedFullNumber(): String? = if (hasNumberTypedIn) {
        findViewById<CountryCodePicker>(R.id.countryCodePicker).formattedFullNumber
    } else {
        null
    }

    fun getFullNumberWithPlus(): String? = if (hasNumberTypedIn) {
        findViewById<CountryCodePicker>(R.id.countryCodePicker).fullNumberWithPlus
    } else {
        null
    }

    fun setFullNumber(number: String?) {
        findViewById<CountryCodePicker>(R.id.countryCodePicker).apply {
            // A null number is stored as an empty string.
            fullNumber = number?: ""
        }
    }

    val hasNumberTypedIn: Boolean
        get() {
            val inputText = findViewById<EditText>(R.id.phoneNumberInput).text
            return inputText.isNullOrBlank().not()
        }
}
