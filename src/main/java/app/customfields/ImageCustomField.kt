/*
 * Image field whose value is a URL; a null, empty or whitespace-only URL counts as no value.
 */
package app.customfields

data class ImageCustomField(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    val imageUrl: String?
) : CustomField() {
    override val hasValue: Boolean = !imageUrl.isNullOrBlank()
}
