package dateparsing

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeParseException
import time.DateTime

/**
 * Reads a server date-time (ISO-8601 with offset); null for null or unreadable text.
 */
fun String?.parse(): DateTime? = this?.let {
    try {
        ZonedDateTime.parse(it)
    } catch (e: DateTimeParseException) {
        null
    }
}

/**
 * Reads a server date-time (ISO-8601 with offset) that the schema guarantees; null or unreadable
 * text throws.
 */
fun String?.toDateTime(): DateTime = ZonedDateTime.parse(this)
