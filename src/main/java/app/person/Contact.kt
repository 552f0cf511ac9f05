package app.person

/**
 * Anything the contact screens list as one person: a connection, a saved contact, an event
 * person, a user, a scanned card.
 */
interface Contact
