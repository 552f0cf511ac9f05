/*
 * List of free-text entries where any entry, even a blank one, gives the field a value.
 */
package app.customfields

data class MultipleTextCustomField(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    override val values: List<String>,
    val maxCharacters: Int,
    val maxChoices: Int
) : ListCustomField() {
  override val hasValue: Boolean get() = values.isNotEmpty()
}
