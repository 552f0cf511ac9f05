/*
 * Date field that also exposes a text form; it has a value only when a date is set, whatever the
 * text holds.
 */
package app.customfields

import time.DateTime

data class DateCustomField(
    override val id: String,
    override val title: String,
    override val isEditable: Boolean,
    val date: DateTime?,
    override val text: String,
) : TextCustomField() {
    override val hasValue: Boolean = date != null
}
