package contactlist

import app.contacts.ContactTag
import app.contacts.HeaderItem

/** The contacts list's first row: the user's contact tags, each opening the contacts with it. */
data class TagsSection(val tags: List<ContactTag>) : HeaderItem
