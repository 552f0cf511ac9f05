package date

import com.dravono.apps.core.data.db.room.model.event.Event
import te.t_2

/**
 * Immutable: each with* call returns a new instance that shares the same formatter and adjuster,
 * so a configured instance can be reused freely.
 */
class AdjustedDateFormatter private constructor(
    val formatter: DateFormatter,
    private val adjuster: DateAdjuster,
    private val mode: Adjustment
) {

    constructor(dateFormatter: DateFormatter, dateAdjuster: DateAdjuster) : this(dateFormatter, dateAdjuster, Adjustment())

    fun withAuto(): AdjustedDateFormatter = AdjustedDateFormatter(formatter, adjuster, Adjustment(isAuto = true))
    fun withoutAdjustment(): AdjustedDateFormatter = AdjustedDateFormatter(formatter, adjuster, Adjustment())

    fun withEvent(event: Event): AdjustedDateFormatter {
        return AdjustedDateFormatter(formatter, adjuster, Adjustment(event = event))
    }

    /**
     * Only t_2 values go through the mode; any other e_2 is returned unchanged.
     */
    private fun <T : xe.e_2> adjust(e: T): T {
        if (e !is t_2) return e
        return mode.adjust(e, adjuster) as T
    }

    fun formatDate(date: t_2) : String {
        return formatter.formatDay(adjust(date))
    }

    fun formatRange(start: t_2, end: t_2) : String {
        return formatter.formatRange(adjust(start), adjust(end))
    }

    fun formatWithStyle(date: xe.e_2, format: DateFormatStyle) : String {
        return formatter.formatWithStyle(adjust(date), format)
    }

    fun formatWithPattern(date: xe.e_2, pattern: String) : String {
        return formatter.formatWithPattern(adjust(date), pattern)
    }

    fun formatDateTime(date: t_2) : String {
        return formatter.formatDateAndTime(adjust(date))
    }

    override fun toString(): String {
        return "${AdjustedDateFormatter::class.java.simpleName}, $mode"
    }

    private class Adjustment(
        private val isAuto: Boolean = false,
        private val eventId: String? = null, // Not in use
        private val event: Event? = null
    ) {

        fun adjust(date: t_2, adjuster: DateAdjuster) : t_2 {
            // Precedence is isAuto, then eventId, then event. The first match wins and the rest
            // are ignored.
            return when {
                // Auto mode looks up the selected event on every call, so a later change of
                // selection affects later formatting.
                isAuto -> adjuster.adjustToSelectedEvent(date)
                eventId != null -> adjuster.adjustToEventId(date, eventId)
                event != null -> adjuster.adjustToEvent(date, event)
                else -> date // NoOp
            }
        }

        override fun toString(): String {
            val mode = when {
                isAuto -> "auto"
                eventId != null -> "eventId: $eventId"
                event != null -> "event: $event"
                else -> "none"
            }
            return "AutoAdjuster, mode: $mode"
        }
    }
}
