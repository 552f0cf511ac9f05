/*
 * Adapts a SelfUser to the Person and Identifiable interfaces. fromSelfUser copies the profile
 * fields one to one and leaves type null. The model always describes the signed-in user, so status
 * is fixed to SELF and isOnline to true. withStatus returns this same instance and ignores the
 * status it is given.
 */
package com.dravono.apps.android.ui.me

import contact.ConnectionStatus as FilterSelection
import com.dravono.apps.data.model.SelfUser
import com.dravono.apps.core.ui.base.Identifiable
import app.contact.view.Person

data class UserModel(
    override val id: String,
    override val firstName: String,
    override val lastName: String,
    override val position: String?,
    override val company: String?,
    override val image: String?,
    private val brisaniaUrl: String?,
    val hidePresenceStatus: Boolean,
    override val type: String?
) : Person, Identifiable {

    /**
     * Mirrors id, so both interfaces see the same identifier.
     */
    override val userId get() = id
    override val status = FilterSelection.SELF
    override val isOnline = true

    override fun withStatus(status: FilterSelection?): UserModel = this
    companion object {
        fun fromSelfUser(self: SelfUser) = UserModel(
            id = self.userId,
            firstName = self.firstName,
            lastName = self.lastName,
            position = self.position,
            company = self.company,
            image = self.image,
            brisaniaUrl = self.brisaniaUrl,
            hidePresenceStatus = self.hidePresenceStatus,
            type = null
        )
    }

}
