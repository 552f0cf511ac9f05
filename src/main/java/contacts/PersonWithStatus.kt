package contacts

import app.contact.view.Person

/**
 * A person together with the direct chat room the signed-in user shares with them, when one exists.
 */
interface PersonWithStatus : Person {
    val chatRoomId: String?
}
