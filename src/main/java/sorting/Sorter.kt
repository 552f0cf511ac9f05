package sorting

import app.contacts.ContactItem
import app.contacts.Header
import app.contacts.HeaderItem

/**
 * Orders the contacts by a key (contacts without one last) and puts a header before each run of
 * contacts with the same header text; every contact gets its header's position and the short
 * text the fast scroller shows for it.
 */
abstract class Sorter<K : Comparable<K>> {

    protected open val descending = false

    protected abstract fun key(item: ContactItem): K?

    protected abstract fun headerText(item: ContactItem): String

    protected open fun shortText(headerText: String) = headerText.take(1)

    /** [firstPosition]: where in the shown list the first row returned stands (after rows put before). */
    fun sort(items: List<ContactItem>, firstPosition: Int = 0): List<HeaderItem> {
        val order = compareBy<ContactItem, K?>(nullsLast(if (descending) reverseOrder() else naturalOrder())) { key(it) }
        val result = mutableListOf<HeaderItem>()
        var header: Header? = null
        var headerPosition = -1
        for (item in items.sortedWith(order)) {
            val text = headerText(item)
            val current = header?.takeIf { it.text == text } ?: Header(text, shortText(text)).also {
                headerPosition = firstPosition + result.size
                result.add(it)
            }
            header = current
            item.shortText = current.shortText
            item.headerPosition = headerPosition
            result.add(item)
        }
        return result
    }
}

/** The first letter of a name, upper-cased; "#" for one that starts with no letter. */
internal fun initialOf(text: String?): String =
    text?.trim()?.firstOrNull()?.takeIf { it.isLetter() }?.uppercaseChar()?.toString() ?: "#"
