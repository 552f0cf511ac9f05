/*
 * Integer field shown as text, so a null number gives empty text and no value while 42 gives "42".
 */
package app.customfields

data class NumberCustomField(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    val number: Int?,
    val hint: String
) : TextCustomField() {
  override val text: String = number?.toString() ?: ""
  override val hasValue: Boolean = number != null
}
