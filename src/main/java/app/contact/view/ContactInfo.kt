package app.contact.view

import app.people.PeopleListItem
import app.person.Contact
import app.person.UserIdentity
import app.person.UserReference
import com.dravono.apps.core.ui.base.Identifiable
import com.dravono.apps.core.ui.model.FilterSelection
import java.io.Serializable

/**
 * Shared view model for contacts, event people and users; status changes go through withStatus,
 * which returns a new instance.
 */
interface ContactInfo : Contact, PeopleListItem, Identifiable, Serializable {

    val firstName: String
    val lastName: String
    val name: String
        get() = PersonHelper.fullName(this)
    val type: String?
    val position: String?
    val company: String?
    val image: String?
    val userId: String?
        get() = PersonHelper.resolveUserId(this)
    val status: FilterSelection?
    val isOnline: Boolean

    fun withStatus(status: FilterSelection?): ContactInfo

    /**
     * By default only id matches.
     */
    fun hasId(id: String): Boolean = PersonHelper.hasId(this, id)

    object PersonHelper {
        // For example, "Ada" and "Lovelace" give "Ada Lovelace"; an empty last name leaves a
        // trailing space.
        fun fullName(person: ContactInfo): String = "${person.firstName} ${person.lastName}"

        // An event person's user id wins over a plain user reference's.
        fun resolveUserId(person: ContactInfo): String? =
            (person as? UserIdentity)?.userId ?: (person as? UserReference)?.userId

        fun hasId(person: ContactInfo, id: String): Boolean = person.id == id
    }
}
