/*
 * Event item that also carries the id of a venue.
 */
package app.contact.view

data class PellatroView(
    override val viewId: String,
    override val name: String,
    override val color: Int,
    override val icon: String?,
    val venueId: String
) : EventItem()
