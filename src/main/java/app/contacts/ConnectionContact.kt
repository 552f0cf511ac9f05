/*
 * Immutable contact row keyed by contactId, which also serves as its list id. Status changes go
 * through withStatus, which returns a new instance.
 */
package app.contacts

import androidx.recyclerview.widget.RecyclerView
import app.contact.view.Person
import com.dravono.apps.core.ui.base.Identifiable
import contact.ConnectionStatus as FilterSelection
import app.person.Presence
import time.DateTime

data class ConnectionContact(
    override val contactId: String,
    override val firstName: String,
    override val lastName: String,
    override val position: String?,
    override val company: String?,
    override val image: String?,
    override val status: FilterSelection?,
    override val connected: DateTime?,
    override val type: String?
) : Person, Presence, Identifiable, ContactItem {
    override val id: String
        get() = contactId
    override var isOnline = false
        private set
    override var shortText: String? = null
    /**
     * Defaults to RecyclerView.NO_POSITION, meaning no header position.
     */
    override var headerPosition: Int = RecyclerView.NO_POSITION


    /**
     * copy rebuilds only constructor properties, so isOnline, shortText and headerPosition revert
     * to their defaults on the result.
     */
    override fun withStatus(status: FilterSelection?): ConnectionContact {
        return copy(
            status = status
        )
    }

}
