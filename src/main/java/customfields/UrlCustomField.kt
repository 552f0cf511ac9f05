package customfields

import app.customfields.CustomField

/**
 * A link field. A null text is no link; the editor sends only valid URLs.
 */
data class UrlCustomField(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    val text: String?,
    val hint: String
) : CustomField() {
    override val hasValue: Boolean = !text.isNullOrBlank()
}
