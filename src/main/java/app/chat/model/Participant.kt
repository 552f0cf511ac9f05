package app.chat.model

import app.contact.view.SimpleUser
import com.dravono.apps.android.chatapi.fragment.UserFragment

/**
 * Whoever speaks in a chat: a user, an exhibitor, the event itself or a bot. Sealed, so a `when`
 * over the four kinds needs no else branch.
 */
sealed class Participant {

    abstract val id: String
    abstract val name: String
    abstract val image: String?

    companion object {
        /**
         * A chat user is one of four kinds, told apart by its external resource; a user with none,
         * or of a kind the app does not know, gives null.
         */
        fun create(user: UserFragment): Participant? {
            val fragments = user.externalRessource?.fragments ?: return null
            fragments.externalUser?.let {
                return UserParticipant(
                    SimpleUser(user.id, it.firstName ?: "", it.lastName ?: "", it.jobTitle, it.organization, it.pictureUrl, null, false, null)
                )
            }
            fragments.externalExhibitorFragment?.let { return Exhibitor(user.id, it.displayName ?: "", it.pictureUrl) }
            fragments.externalEventFragment?.let { return Event(user.id, it.displayName ?: "", it.pictureUrl) }
            fragments.externalBotFragment?.let { return Bot(user.id, it.displayName ?: "", it.pictureUrl) }
            return null
        }
    }
}
