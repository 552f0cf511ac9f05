/*
 * Contact data class whose id is its contactId and whose online flag is always false.
 */
package app.contact.view

import app.person.Presence
import contact.ConnectionStatus as FilterSelection

data class SimpleContact(
    override val contactId: String,
    override val firstName: String,
    override val lastName: String,
    override val position: String?,
    override val company: String?,
    override val image: String?,
    override val status: FilterSelection?,
    override val type: String?,
) : ContactInfo, Presence {
    /**
     * Fixed at false and kept out of the constructor, so copies and equality ignore it.
     */
    override val isOnline: Boolean = false
    override val id: String get() = contactId
    override val name: String get() = ContactInfo.PersonHelper.fullName(this)
    override val userId: String? get() = ContactInfo.PersonHelper.resolveUserId(this)
    override fun hasId(id: String): Boolean = ContactInfo.PersonHelper.hasId(this, id)
    /**
     * The copy keeps every other field, including contactId, and replaces only status.
     */
    override fun withStatus(status: FilterSelection?): SimpleContact = copy(status = status)
}
