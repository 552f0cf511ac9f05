package sorting

import app.contacts.ContactItem

/** By full name (first name, then last name), under the first name's initial. */
class NameSorter : Sorter<String>() {
    override fun key(item: ContactItem) = item.name.lowercase()
    override fun headerText(item: ContactItem) = initialOf(item.firstName)
}
