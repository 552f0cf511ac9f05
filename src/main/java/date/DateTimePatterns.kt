/*
 * Turns date skeletons into the best pattern for the locale through Android's DateFormat, with a T
 * placeholder standing for hours and minutes.
 */
package date

import android.content.Context
import org.threeten.bp.format.DateTimeFormatter
import java.text.SimpleDateFormat
import java.util.Locale

object DateTimePatterns {

    /** Weekday, day, month and year in full. */
    const val FULL_DATE = "EEEEMMMMdyyyy"

    fun createFormatter(context: Context, skeleton: String): DateTimeFormatter {
        return DateTimeFormatter.ofPattern(getBestPattern(context, skeleton))
    }

    fun getBestPattern(context: Context, skeleton: String): String {
        // Every T becomes k:mm when the device uses 24-hour time and K:mm otherwise, before the
        // platform reorders fields for the default locale.
        val patternSkeleton =
            skeleton.replace("T", if (android.text.format.DateFormat.is24HourFormat(context)) "k:mm" else "K:mm")
        return android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), patternSkeleton)
    }

    fun getTimeFormat(context: Context): SimpleDateFormat {
        return android.text.format.DateFormat.getTimeFormat(context) as SimpleDateFormat
    }
}
