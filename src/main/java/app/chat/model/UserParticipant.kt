/*
 * Participant built from a Person, copying its id, name and image once when the object is created.
 */
package app.chat.model

import app.contact.view.Person

data class UserParticipant(
    val wrapped: Person,
) : Participant() {
    override val id = wrapped.id
    override val name = wrapped.name
    override val image = wrapped.image
}
