package app.person

/** A person known by a contact record of the signed-in user (a saved or scanned contact). */
interface Presence {
    val contactId: String
}
