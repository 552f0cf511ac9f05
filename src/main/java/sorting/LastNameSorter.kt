package sorting

import app.contacts.ContactItem

/** By last name, then first name, under the last name's initial. */
class LastNameSorter : Sorter<String>() {
    override fun key(item: ContactItem) = "${item.lastName} ${item.firstName}".trim().lowercase()
    override fun headerText(item: ContactItem) = initialOf(item.lastName)
}
