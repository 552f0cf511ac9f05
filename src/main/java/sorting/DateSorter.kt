package sorting

import app.contacts.ContactItem
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

/** Newest connection first, one header per month ("December 2026"); undated contacts last under "#". */
class DateSorter : Sorter<Instant>() {
    override val descending = true
    override fun key(item: ContactItem): Instant? = item.connected?.toInstant()
    override fun headerText(item: ContactItem) = item.connected?.format(MONTH) ?: "#"
    override fun shortText(headerText: String) = headerText.take(3)

    private companion object {
        val MONTH: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy")
    }
}
