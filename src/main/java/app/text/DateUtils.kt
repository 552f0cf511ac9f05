/*
 * Helpers that turn dates and durations into display text. computeDiff2 splits the gap between two
 * dates into whole counts per unit, and formatRelative uses the first non-zero count to choose a
 * dated form, weekday, yesterday, clock time, now or an "ago" phrase. formatDuration joins the
 * non-zero day, hour and minute parts, and two small list helpers close the file.
 */
package app.text

import android.content.Context
import core.R
import date.DateTimePatterns
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.DAYS
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.SECONDS

/**
 * Equal yyyyMMdd strings mean the same calendar day in the default time zone.
 */
private val dayKeyFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
private val yearFormat = SimpleDateFormat("yyyy", Locale.ENGLISH)

/**
 * Gives the exact duration, day/hours/minutes/seconds, in each of the given units
 */
fun Date.computeDiff2(
        other: Date,
        timeUnits: List<TimeUnit>? = null
): LinkedHashMap<TimeUnit, Long> {

    val units = timeUnits
        ?: listOf(TimeUnit.DAYS,
                  TimeUnit.HOURS,
                  TimeUnit.MINUTES,
                  TimeUnit.SECONDS)

    val result = LinkedHashMap<TimeUnit, Long>()

    // Signed gap from this date to other; each unit takes its whole part and passes the remainder
    // on, e.g. 90061000 ms gives 1 day, 1 hour, 1 minute, 1 second.
    var millis = other.time - time

    for (unit in units) {

        // Units are consumed in list order, so a fine unit listed before a coarse one leaves the
        // coarse one at zero.
        val partialResult = unit.convert(millis, TimeUnit.MILLISECONDS)
        millis -= unit.toMillis(partialResult)
        result[unit] = partialResult
    }
    return result
}

fun TimeUnit.pluralizeUnit(context: Context, value: Int): String {
    return when (this) {
        // Units other than these four throw NotImplementedError.
        TimeUnit.DAYS -> context.resources.getQuantityString(R.plurals.days, value)
        TimeUnit.HOURS -> context.resources.getQuantityString(R.plurals.hours, value)
        TimeUnit.MINUTES -> context.resources.getQuantityString(R.plurals.minutes, value)
        TimeUnit.SECONDS -> context.resources.getQuantityString(R.plurals.seconds, value)
        else -> throw NotImplementedError("Plural translation for $this not provided!")
    }
}

fun Duration.formatDuration(context: Context): String {

    val days = toDays().toInt()
    // Hours and minutes are remainders after whole days and hours, e.g. 26 h 5 min gives 1 day, 2
    // hours, 5 minutes; seconds are dropped.
    val hours = toHours().toInt() - days * 24
    val minutes = toMinutes().toInt() - (days * 24 * 60) - hours * 60

    val millis = toMillis()

    val d = if (days > 0) "$days " + context.resources.getQuantityString(R.plurals.days, days)
    else null
    val h = if (hours > 0) "$hours " + context.resources.getQuantityString(R.plurals.hours, hours)
    else null
    val m = if (minutes > 0) "$minutes " + context.resources.getQuantityString(R.plurals.minutes, minutes)
    else null

    val list = listOfNotNull(d, h, m)
    // Joins with commas, e.g. "2 days, 3 hours, 5 minutes"; with no non-zero part the toMillis() value is
    // shown.
    val durationStr = when {
        list.size > 1 -> list.dropLast(1).map { "$it, " }.fold("") { result, n -> result + n } +
                         list.last()
        list.size == 1 -> list.first()
        else -> millis
    }.toString()

    return durationStr
}

fun Date.formatRelative(context: Context): String {

    val now = Date()

    // Entries run days, hours, minutes, seconds; a future date makes no value positive, so the
    // days entry stays selected.
    val diff = computeDiff2(now).entries

    // Defaults to the first (largest) unit
    var pluralizingUnitAndValue = diff.toList().first()

    // Picks the largest unit with a non zero value
    for (entry in diff) {
        if (entry.value > 0) {
            pluralizingUnitAndValue = entry
            break
        }
    }

    // Branch order matters: a different year wins first, then more than five days; 40 minutes ago
    // on the same day falls through to the "ago" text.
    val dateStr = if (!now.isSameYear(this)) {
        createDateYearFormatter().format(this)
    }
    else if (pluralizingUnitAndValue.key == DAYS && pluralizingUnitAndValue.value > 5) {
        createShortDateFormatter().format(this)
    }
    else if (isYesterday()) {
        context.getString(R.string.common_yesterday)
    }
    else if (pluralizingUnitAndValue.key == DAYS && pluralizingUnitAndValue.value <= 5) {
        weekdayName()
    }
    else if (isSameDay() && pluralizingUnitAndValue.key == HOURS && pluralizingUnitAndValue.value > 0) {
        DateTimePatterns.getTimeFormat(context).format(this)
    }
    else if (pluralizingUnitAndValue.key == SECONDS && pluralizingUnitAndValue.value < 30) {
        context.getString(R.string.common_time_now)
    }
    else {
        val txt = "${pluralizingUnitAndValue.value} ${pluralizingUnitAndValue
                                                           .key.pluralizeUnit(context,
                                                                              pluralizingUnitAndValue.value.toInt())}"
        context.getString(R.string.common_ago, txt.localizeDigits(context))
    }

    return dateStr
}

/**
 * Goes through epoch milliseconds, so only the instant counts and formatRelative applies the
 * default time zone.
 */
fun ZonedDateTime.formatTimestamp(context: Context) = Date(toInstant().toEpochMilli()).formatRelative(context)

fun createDateYearFormatter() = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
fun Date.weekdayName(): String = SimpleDateFormat("EEEE", Locale.getDefault()).format(this)
fun createShortDateFormatter() = SimpleDateFormat("EEE, dd MMM", Locale.getDefault())

fun Date.isSameYear(other: Date): Boolean {
    return yearFormat.format(this) == yearFormat.format(other)
}

fun Date.isSameDay(): Boolean {
    val aKey = dayKeyFormat.format(this)
    val bKey = dayKeyFormat.format(Date())
    return aKey == bKey
}

fun Date.isYesterday(): Boolean {
    val yesterdays = Calendar.getInstance()
    // Comparing both year and day of year keeps the step back across New Year correct.
    yesterdays.add(Calendar.DAY_OF_YEAR, -1)

    val theDate = Calendar.getInstance()
    theDate.time = this

    val result = yesterdays[Calendar.YEAR] == theDate[Calendar.YEAR] &&
            yesterdays[Calendar.DAY_OF_YEAR] == theDate[Calendar.DAY_OF_YEAR]
    return result
}

/**
 * List holding [item] [count] times
 */
fun <T> repeatedList(item: T, count: Int): List<T> {
    // Zero or negative counts return empty instead of reaching ArrayList sizing.
    if (count <= 0) {
        return emptyList()
    }
    if (count == 1) {
        return listOf(item)
    }
    val list = ArrayList<T>(count)
    repeat(count) {
        list.add(item)
    }
    return list
}

/**
 * Copy of this list with the element at [index] replaced by [item]
 */
fun <T> List<T>.replaceAt(index: Int, item: T): List<T> {
    // An index outside 0 until size matches nothing, so an equal copy comes back.
    return mapIndexed { i, element -> if (i == index) item else element }
}
