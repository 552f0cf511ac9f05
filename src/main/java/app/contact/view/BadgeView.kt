/*
 * Event item that carries a badge image URL beside the common view fields.
 */
package app.contact.view

data class BadgeView(
    override val viewId: String,
    override val name: String,
    override val color: Int,
    override val icon: String?,
    val badgeUrl: String
) : EventItem()
