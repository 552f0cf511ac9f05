/*
 * Defines the common shape for people in the contact views. The nested PersonHelper supplies the
 * default name, user id and id matching, and each implementation answers withStatus with a
 * data-class copy.
 */
package app.contact.view

import app.people.PeopleListItem
import app.person.Contact
import app.person.UserIdentity
import app.person.UserReference
import com.dravono.apps.core.ui.base.Identifiable
import contact.ConnectionStatus as FilterSelection
import java.io.Serializable

interface ContactInfo : Person, Contact, PeopleListItem, Identifiable, Serializable {

    override val firstName: String
    override val lastName: String
    /**
     * Joins with one space, so "Ann" and "Lee" yield "Ann Lee"; an empty last name leaves a
     * trailing space.
     */
    override val name: String
        get() = PersonHelper.fullName(this)
    override val type: String?
    override val position: String?
    override val company: String?
    override val image: String?
    override val userId: String?
        get() = PersonHelper.resolveUserId(this)
    override val status: FilterSelection?
    override val isOnline: Boolean

    override fun withStatus(status: FilterSelection?): ContactInfo

    override fun hasId(id: String): Boolean = PersonHelper.hasId(this, id)

    object PersonHelper {
        fun fullName(person: ContactInfo): String = "${person.firstName} ${person.lastName}"

        // An event person's user id wins over a plain user reference's.
        fun resolveUserId(person: ContactInfo): String? =
            (person as? UserIdentity)?.userId ?: (person as? UserReference)?.userId

        // Matches on id alone; SimpleEventPerson widens this to its userId too.
        fun hasId(person: ContactInfo, id: String): Boolean = person.id == id
    }
}
