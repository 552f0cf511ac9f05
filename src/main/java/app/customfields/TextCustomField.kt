/*
 * Sealed base for fields with a text form, plus a plain text field that has a value only when its
 * text holds non-whitespace.
 */
package app.customfields

sealed class TextCustomField : CustomField() {
  abstract val text: String
}

data class TextCustomField2(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    override val text: String,
    val hint: String,
    val maxLength: Int
) : TextCustomField() {

    override val hasValue: Boolean = text.isNotBlank()
}
