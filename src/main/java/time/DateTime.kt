package time

/**
 * The app's date-time type: a ThreeTen ZonedDateTime.
 */
typealias DateTime = org.threeten.bp.ZonedDateTime
