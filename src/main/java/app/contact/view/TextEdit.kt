/*
 * View item for one text field; value defaults to null and maxLength to -1.
 */
package app.contact.view

data class TextEdit(
    val title: String,
    val hint: String,
    val value: String? = null,
    val maxLength: Int = -1,
    val isFocused: Boolean,
): ViewItem()
