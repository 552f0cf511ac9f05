package date

/**
 * The date and time styles the app shows. Each is a skeleton for DateTimePatterns: the locale
 * orders its fields, and "T" stands for hours and minutes in the device's 12- or 24-hour form.
 */
enum class DateFormatStyle(private val skeleton: String) {
    DATE_SHORT("MMMd"),
    DATE_SHORT_YEAR("MMMdyyyy"),
    DATE_FULL("EEEEMMMMd"),
    DATE_FULL_YEAR("EEEEMMMMdyyyy"),
    TIME_ONLY("T"),
    DATETIME_SHORT("MMMdT"),
    DATETIME_SHORT_YEAR("MMMdyyyyT"),
    DATETIME_FULL("EEEEMMMMdT"),
    MONTH_ONLY("MMMM"),
    MONTH_YEAR("MMMMyyyy");

    fun pattern(): String = skeleton
}
