/*
 * Free-text field laid out at full width, where text made only of whitespace counts as no value.
 */
package app.customfields

data class LongTextCustomField(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    val text: String,
    val hint: String,
    val maxLength: Int
) : CustomField() {
  override val isFullWidth: Boolean = true
  override val hasValue: Boolean = text.isNotBlank()
}
