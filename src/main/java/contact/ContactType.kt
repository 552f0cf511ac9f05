package contact

/**
 * Where a contact comes from: a user of the platform, or a contact entered by hand.
 */
enum class ContactType {
    USER,
    CONTACT
}
