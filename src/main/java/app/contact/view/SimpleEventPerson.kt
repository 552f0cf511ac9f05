/*
 * Person tied to an event, whose id is personId but who can also be matched by an optional userId.
 */
package app.contact.view

import app.person.UserIdentity
import contact.ConnectionStatus as FilterSelection

data class SimpleEventPerson(
    override val personId: String,
    override val userId: String?,
    override val eventId: String,
    override val firstName: String,
    override val lastName: String,
    override val position: String?,
    override val company: String?,
    override val image: String?,
    override val status: FilterSelection?,
    override val isOnline: Boolean,
    override val type: String?,
) : ContactInfo, UserIdentity {
    override val id: String get() = personId
    override val name: String get() = ContactInfo.PersonHelper.fullName(this)
    /**
     * With userId null, a call like hasId("p1") is true only when personId is "p1".
     */
    override fun hasId(id: String): Boolean = userId == id || personId == id
    /**
     * Returns a copy in which eventId and both ids stay unchanged.
     */
    override fun withStatus(status: FilterSelection?): SimpleEventPerson = copy(status = status)
}
