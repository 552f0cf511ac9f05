/*
 * Event item that holds only the common id, name, color and icon fields.
 */
package app.contact.view

data class BravanoView(
    override val viewId: String,
    override val name: String,
    override val color: Int,
    override val icon: String?
) : EventItem()
