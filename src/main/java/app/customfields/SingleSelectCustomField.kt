/*
 * Models a single-choice field whose text is the selected option's text, or empty when nothing is
 * selected.
 */
package app.customfields

data class SingleSelectCustomField(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    val values: List<TextValue>,
    val selectedIndex: Int
) : TextCustomField() {

    /**
     * An index of -1 or past the end gives null here, so text is empty and hasValue is false.
     */
    val selectedValue: TextValue? = values.getOrNull(selectedIndex)
    override val text: String = selectedValue?.text ?: ""
    override val hasValue: Boolean = text.isNotEmpty()
}
