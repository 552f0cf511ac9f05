/*
 * Wraps a DateFormatter so each date is first shifted by a DateAdjuster according to an immutable
 * mode and then formatted. The with* methods return new instances that share the same formatter
 * and adjuster but carry a fresh mode, leaving the receiver unchanged. Every format call goes
 * through adjust, which hands ZonedDateTime values to the mode and passes other temporals through.
 */
package date

import com.dravono.apps.core.data.db.room.model.event.Event
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.TemporalAccessor

class AdjustedDateFormatter private constructor(
    val formatter: DateFormatter,
    private val adjuster: DateAdjuster,
    private val mode: Adjustment
) {

    /**
     * Public entry point that starts with the empty mode, so dates pass through unadjusted until a
     * with* variant is taken.
     */
    constructor(dateFormatter: DateFormatter, dateAdjuster: DateAdjuster) : this(dateFormatter, dateAdjuster, Adjustment())

    fun withAuto(): AdjustedDateFormatter = AdjustedDateFormatter(formatter, adjuster, Adjustment(isAuto = true))
    fun withoutAdjustment(): AdjustedDateFormatter = AdjustedDateFormatter(formatter, adjuster, Adjustment())

    /**
     * Fixes adjustment to this event object. Auto mode, by contrast, looks up the selected event
     * id again on each call.
     */
    fun withEvent(event: Event): AdjustedDateFormatter {
        return AdjustedDateFormatter(formatter, adjuster, Adjustment(event = event))
    }

    /**
     * Only ZonedDateTime values go through the mode; any other TemporalAccessor is returned unchanged.
     */
    private fun <T : TemporalAccessor> adjust(e: T): T {
        if (e !is ZonedDateTime) return e
        return mode.adjust(e, adjuster) as T
    }

    fun formatDate(date: ZonedDateTime) : String {
        return formatter.formatDay(adjust(date))
    }

    fun formatTime(date: ZonedDateTime): String = formatWithStyle(date, DateFormatStyle.TIME_ONLY)

    fun formatRange(start: ZonedDateTime, end: ZonedDateTime) : String {
        return formatter.formatRange(adjust(start), adjust(end))
    }

    fun formatWithStyle(date: TemporalAccessor, format: DateFormatStyle) : String {
        return formatter.formatWithStyle(adjust(date), format)
    }

    fun formatWithPattern(date: TemporalAccessor, pattern: String) : String {
        return formatter.formatWithPattern(adjust(date), pattern)
    }

    fun formatDateTime(date: ZonedDateTime) : String {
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

        /**
         * The checks are ordered, so auto wins over an id and an id wins over an event. Each
         * factory sets only one of them, so at most one branch applies in practice.
         */
        fun adjust(date: ZonedDateTime, adjuster: DateAdjuster) : ZonedDateTime {
            return when {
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
