/*
 * Holds a titled list of custom fields plus an edit flag, which defaults to off.
 */
package app.customfields

data class CustomFieldsSection(
    val title: String,
    val customFields: List<CustomField>,
    val isEditMode: Boolean = false
)
