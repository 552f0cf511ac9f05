/*
 * Immutable user row keyed by userId, which doubles as its list id. Status changes go through
 * withStatus, which returns a new instance.
 */
package app.contacts

import androidx.recyclerview.widget.RecyclerView
import app.contact.view.Person
import com.dravono.apps.core.ui.base.Identifiable
import contact.ConnectionStatus as FilterSelection
import app.person.UserReference
import time.DateTime

data class UserContact(
    override val userId: String,
    override val firstName: String,
    override val lastName: String,
    override val position: String?,
    override val company: String?,
    override val image: String?,
    override val status: FilterSelection?,
    override val connected: DateTime?,
    override val type: String?
) : Person, UserReference, Identifiable, ContactItem {

    override var isOnline = false
        private set
    override var shortText: String? = null
    override val id: String
        get() = userId
    /**
     * Defaults to RecyclerView.NO_POSITION, meaning no header position.
     */
    override var headerPosition: Int = RecyclerView.NO_POSITION


    /**
     * copy rebuilds only constructor properties, so isOnline, shortText and headerPosition revert
     * to their defaults on the result.
     */
    override fun withStatus(status: FilterSelection?): UserContact {
        return copy(
            status = status
        )
    }
}
