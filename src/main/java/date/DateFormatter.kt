/*
 * Formats ThreeTen dates through locale-aware patterns: callers pass pattern skeletons, which are
 * resolved into formatters and cached per skeleton. Range and relative-day formatting build on
 * that cache and choose patterns by comparing years, months and days. formatDay instead delegates
 * to a text extension.
 */
package date

import android.content.Context
import resources.R
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAccessor
import app.text.formatTimestamp
import app.text.localizeDigits
import app.util.DateProvider
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * A date formatter wrapper for date time patterns.
 */
class DateFormatter internal constructor(
    val dateProvider: DateProvider,
    private val context: Context
) {
    /**
     * Weak values let unused formatters be collected, and a cleared entry is rebuilt on the next
     * lookup.
     */
    private val formatterCache = ConcurrentHashMap<String, WeakReference<DateTimeFormatter>>()
    private val monthDayPattern = "MMMM dd"
    private val monthDayYearPattern = "MMMM dd, yyyy"

    fun formatWithPattern(date: TemporalAccessor, pattern: String) : String {
        return getFormatterForPattern(pattern).format(date)
    }

    fun formatWithStyle(date: TemporalAccessor, format: DateFormatStyle) : String {
        return getFormatterForFormat(format).format(date)
    }

    fun formatDay(date: ZonedDateTime) : String {
        return date.formatTimestamp(context)
    }

    fun formatRange(start: ZonedDateTime, end: ZonedDateTime) : String {
        // The year is shown whenever the start falls outside the current calendar year, read from
        // the device clock rather than dateProvider.
        val pattern = when (start.year != Calendar.getInstance().get(Calendar.YEAR)) {
            true -> monthDayYearPattern
            else -> monthDayPattern
        }
        val dateRange = when {
            start.year == end.year && start.month == end.month && start.dayOfMonth == end.dayOfMonth -> {
                // Same day
                formatWithPattern(start, pattern)
            }
            // Example, in a locale where the pattern renders as March 03: a start of Mar 3 and an
            // end of Mar 5 match the first two-digit run 03, which is replaced to give March 3-5.
            start.year == end.year && start.month == end.month && start.dayOfMonth != end.dayOfMonth -> {
                // Crosses days in same month
                Pattern.compile("[0-9][0-9]").matcher(formatWithPattern(start, pattern)).replaceFirst("${start.dayOfMonth}-${end.dayOfMonth}")
            }
            // The start never carries a year here, so the year appears at most once, on the end.
            start.year == end.year && start.month != end.month -> {
                // Within a year, but crossing months
                "${formatWithPattern(start, monthDayPattern)} - ${formatWithPattern(end, pattern)}"
            }
            else -> {
                // Crossing years
                val pattern = monthDayYearPattern
                "${formatWithPattern(start, pattern)} - ${formatWithPattern(end, pattern)}"
            }
        }
        // Digits are localized only after the regex step, which matches ASCII 0-9.
        return dateRange.localizeDigits(context)
    }

    fun getFormatterForFormat(format: DateFormatStyle) : DateTimeFormatter {
        return getFormatterForPattern(format.pattern())
    }

    /**
     * Keyed by the raw skeleton, so a cached formatter keeps the locale and 24-hour setting read
     * when it was built until it is collected. Concurrent misses may each build one, and the last
     * write stays cached.
     */
    fun getFormatterForPattern(pattern: String): DateTimeFormatter {
        var formatter: DateTimeFormatter? = formatterCache[pattern]?.get()
        if (formatter == null) {
            formatter = DateTimePatterns.createFormatter(context, pattern)
            formatterCache[pattern] = WeakReference(formatter)
        }
        return formatter
    }

    fun formatRelativeDay(date: ZonedDateTime) : String {
        val now = dateProvider.now()
        // Matching local dates short-circuit before diff is computed, so diff is never checked for
        // them.
        if (now.toLocalDate() == date.toLocalDate()) return context.getString(R.string.common_today)

        // The value is negative for past dates: with now on Wednesday and date on Monday, diff is
        // -2 and the weekday name is shown. Future dates, and dates a week or more back, fall
        // through to the short date styles.
        val diff = ChronoUnit.DAYS.between(now.toLocalDate(), date.toLocalDate())
        return when {
            diff == -1L -> context.getString(R.string.common_yesterday)
            diff > -7 && diff < 0 -> formatWithPattern(date, "EEEE")
            now.year == date.year -> formatWithStyle(date, DateFormatStyle.DATE_SHORT)
            else -> formatWithStyle(date, DateFormatStyle.DATE_SHORT_YEAR)
        }
    }

    fun formatDateAndTime(date: ZonedDateTime) : String {
        return "${formatRelativeDay(date)} · ${formatWithStyle(date, DateFormatStyle.TIME_ONLY)}"
    }
}
