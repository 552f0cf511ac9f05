package sorting

import app.contacts.ContactItem

/** By last name, then first name, under the initial of the name it sorts by. */
class LastNameSorter : Sorter<String>() {
    override fun key(item: ContactItem) = "${item.lastName.orEmpty()} ${item.firstName.orEmpty()}".trim().lowercase()
    override fun headerText(item: ContactItem) =
        initialOf(if (item.lastName.isNullOrBlank()) item.firstName else item.lastName)
}
