package validation

import com.dravono.apps.core.ui.widget.ValidableEditText

/** Accepts input of at least [minLength] characters, not counting surrounding blanks. */
class LengthValidator(private val minLength: Int) : ValidableEditText.Validator {
    override fun isValid(input: CharSequence): Boolean = input.trim().length >= minLength
}
