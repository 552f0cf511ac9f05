package app.contact.view

import app.people.PeopleListItem
import app.person.Contact
import app.person.UserIdentity
import app.person.UserReference
import com.dravono.apps.core.ui.base.Identifiable
import contact.ConnectionStatus
import java.io.Serializable

/**
 * A person as the people, contact and profile screens show it: names, job, picture, and the
 * connection status with the signed-in user. Contacts, event people, users and scanned cards are
 * all persons; [ContactInfo] is the same shape with its defaults spelt out.
 */
interface Person : Contact, PeopleListItem, Identifiable, Serializable {
    override val id: String
    val firstName: String
    val lastName: String
    val position: String?
    val company: String?
    val image: String?
    val type: String?
    val status: ConnectionStatus?
    val isOnline: Boolean

    /** The user behind this person, when there is one (a plain contact or a scanned card may have none). */
    val userId: String?
        get() = (this as? UserIdentity)?.userId ?: (this as? UserReference)?.userId

    /** The full name, first name first. */
    val name: String
        get() = "$firstName $lastName".trim()

    /** A copy of this person with the given connection status. */
    fun withStatus(status: ConnectionStatus?): Person

    /** By default only id matches. */
    fun hasId(id: String): Boolean = this.id == id
}
