package app.contacts

import app.contact.view.Person
import time.DateTime

/**
 * A contact row: the person, when the connection was made, the short text the fast scroller
 * shows for it, and the position of its section's header.
 */
interface ContactItem : Person, HeaderItem {
    val connected: DateTime?
    var shortText: String?
    var headerPosition: Int
}
