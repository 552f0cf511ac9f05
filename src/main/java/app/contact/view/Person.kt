package app.contact.view

import contact.ConnectionStatus

/**
 * A person as the people, contact and profile screens show it: names, job, picture, and the
 * connection status with the signed-in user.
 */
interface Person {
    val id: String
    val userId: String
    val firstName: String
    val lastName: String
    val position: String?
    val company: String?
    val image: String?
    val type: String?
    val status: ConnectionStatus?
    val isOnline: Boolean

    /** The full name, first name first. */
    val name: String
        get() = "$firstName $lastName".trim()

    /** A copy of this person with the given connection status. */
    fun withStatus(status: ConnectionStatus?): Person
}
