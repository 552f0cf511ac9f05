/*
 * User data class keyed by a non-null userId, which also serves as its id.
 */
package app.contact.view

import app.person.UserReference
import com.dravono.apps.core.ui.base.Identifiable
import contact.ConnectionStatus as FilterSelection

data class SimpleUser(
    override val userId: String,
    override val firstName: String,
    override val lastName: String,
    override val position: String?,
    override val company: String?,
    override val image: String?,
    override val status: FilterSelection?,
    override val isOnline: Boolean,
    override val type: String?,
) : ContactInfo, UserReference, Identifiable {
    /**
     * Because id equals userId, the helper's hasId is true exactly when the given string equals
     * userId.
     */
    override val id: String get() = userId
    override val name: String get() = ContactInfo.PersonHelper.fullName(this)
    override fun hasId(id: String): Boolean = ContactInfo.PersonHelper.hasId(this, id)
    /**
     * The copy changes only status and keeps the same identity.
     */
    override fun withStatus(status: FilterSelection?): SimpleUser = copy(status = status)
}
