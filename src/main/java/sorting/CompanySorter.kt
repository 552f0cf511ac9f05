package sorting

import app.contacts.ContactItem

/** By company, then name, one header per company; contacts without a company come last under "#". */
class CompanySorter : Sorter<String>() {
    override fun key(item: ContactItem) = item.company?.takeIf { it.isNotBlank() }?.let { "${it.lowercase()}\u0000${item.name.lowercase()}" }
    override fun headerText(item: ContactItem) = item.company?.takeIf { it.isNotBlank() }?.trim() ?: "#"
}
