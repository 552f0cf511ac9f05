/*
 * Id-and-name tag sorted by name ignoring case, so "apple" precedes "Banana".
 */
package app.contacts

data class ContactTag(val id: String, val name: String) : Comparable<ContactTag> {

    override operator fun compareTo(other: ContactTag): Int {
        return name.compareTo(other.name, ignoreCase = true)
    }
}
