/*
 * Event item that also carries a list of channel strings.
 */
package app.contact.view

data class ChatroomView(
    override val viewId: String,
    override val name: String,
    override val color: Int,
    override val icon: String?,
    val channels: List<String>
) : EventItem()
