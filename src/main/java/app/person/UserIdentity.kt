package app.person

/** A person of one event: the event person's id, the event, and the user behind it when known. */
interface UserIdentity {
    val personId: String
    val userId: String?
    val eventId: String
}
