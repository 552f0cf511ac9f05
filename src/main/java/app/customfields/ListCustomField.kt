/*
 * Base for fields that hold several string values, with the values supplied by each subclass.
 */
package app.customfields

sealed class ListCustomField : CustomField() {
  abstract val values: List<String>
}
