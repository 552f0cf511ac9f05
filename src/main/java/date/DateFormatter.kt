package date

import android.content.Context
import resources.R
import te.t_2
import app.text.DateUtils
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
     * Weak values let unused formatters be collected. Two threads missing at once may each build
     * one, and the last one stored wins.
     */
    private val formatterCache = ConcurrentHashMap<String, WeakReference<ve.b_2>>()
    private val monthDayPattern = "MMMM dd"
    private val monthDayYearPattern = "MMMM dd, yyyy"

    fun formatWithPattern(date: xe.e_2, pattern: String) : String {
        return getFormatterForPattern(pattern).b(date)
    }

    fun formatWithStyle(date: xe.e_2, format: DateFormatStyle) : String {
        return getFormatterForFormat(format).b(date)
    }

    fun formatDay(date: t_2) : String {
        return DateUtils.formatTimestamp(date, context)
    }

    fun formatRange(start: t_2, end: t_2) : String {
        // The pattern that includes the year is picked from start alone. The crossing-years branch
        // uses it regardless.
        val pattern = when (start.Z() != Calendar.getInstance().get(Calendar.YEAR)) {
            true -> monthDayYearPattern
            else -> monthDayPattern
        }
        val dateRange = when {
            start.Z() == end.Z() && start.W() == end.W() && start.S() == end.S() -> {
                // Same day
                formatWithPattern(start, pattern)
            }
            // The first two-digit run in the formatted start is replaced by the start and end
            // values joined with "-".
            start.Z() == end.Z() && start.W() == end.W() && start.S() != end.S() -> {
                // Crosses days in same month
                return Pattern.compile("[0-9][0-9]").matcher(formatWithPattern(start, pattern)).replaceFirst("${start.S()}-${end.S()}")
            }
            start.Z() == end.Z() && start.W() != end.W() -> {
                // Within a year, but crossing months
                "${formatWithPattern(start, monthDayPattern)} - ${formatWithPattern(end, pattern)}"
            }
            else -> {
                // Crossing years
                val pattern = monthDayYearPattern
                "${formatWithPattern(start, pattern)} - ${formatWithPattern(end, pattern)}"
            }
        }
        return dateRange.localizeDigits(context)
    }

    fun getFormatterForFormat(format: DateFormatStyle) : ve.b_2 {
        return getFormatterForPattern(format.pattern())
    }

    /**
     * The pattern is treated as a skeleton by DateTimePatterns, so the locale may reorder its
     * fields and any "T" is expanded.
     */
    fun getFormatterForPattern(pattern: String): ve.b_2 {
        var formatter: ve.b_2? = formatterCache[pattern]?.get()
        if (formatter == null) {
            formatter = DateTimePatterns.createFormatter(context, pattern)
            formatterCache[pattern] = WeakReference(formatter)
        }
        return formatter
    }

    fun formatRelativeDay(date: t_2) : String {
        val now = dateProvider.now()
        // Matching J values short-circuit before diff is computed, so diff is never checked for
        // them.
        if (now.J() == date.J()) return context.getString(R.string.common_today)

        val diff = xe.b_2.DAYS.b(now, date)
        // Only diff values from -6 to -1 get a word or a weekday name. Positive values, 0 and -7
        // or lower fall back to a short date style.
        return when {
            diff == -1L -> context.getString(R.string.common_yesterday)
            diff > -7 && diff < 0 -> formatWithPattern(date, "EEEE")
            now.Z() == date.Z() -> formatWithStyle(date, DateFormatStyle.DATE_SHORT)
            else -> formatWithStyle(date, DateFormatStyle.DATE_SHORT_YEAR)
        }
    }

    fun formatDateAndTime(date: t_2) : String {
        return "${formatRelativeDay(date)} · ${formatWithStyle(date, DateFormatStyle.TIME_ONLY)}"
    }
}
