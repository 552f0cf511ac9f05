package app.customfields

data class TextCustomField(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    override val text: String,
    val hint: String,
    val maxLength: Int
) : CustomField() {

    /**
     * Whitespace-only text counts as no value, unlike the emptiness check elsewhere.
     */
    override val hasValue: Boolean = text.isNotBlank()
}
