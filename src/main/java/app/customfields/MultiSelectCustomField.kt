/*
 * Multi-select field built from tag options, whose values are the selected options' strings in
 * option order.
 */
package app.customfields

import tags.SelectableTag

data class MultiSelectCustomField(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    val selectOptions: List<SelectableTag<String>>,
    val maxOptions: Int,
    val hint: String
) : ListCustomField() {
  val selectedValues: List<SelectableTag<String>> = selectOptions.filter { it.isSelected }
  override val values: List<String> = selectedValues.map { it.value }
  /**
   * With no option selected, values is empty and the field has no value.
   */
  override val hasValue: Boolean get() = values.isNotEmpty()
}
