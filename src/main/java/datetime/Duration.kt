package datetime

import time.DateTime

/** The time between two moments, in whole days and the hours left over. */
data class Duration(val days: Long, val hours: Long) {

    companion object {
        fun between(start: DateTime, end: DateTime): Duration {
            val duration = org.threeten.bp.Duration.between(start, end)
            return Duration(duration.toDays(), duration.toHours() - duration.toDays() * 24)
        }
    }
}
