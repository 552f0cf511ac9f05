/*
 * Builds the Program row model from the ProgramBasicInfo fragment and derives its seat and
 * identity figures. from() copies the fragment's fields and fills defaults where the fragment has
 * nulls. It turns the session's own aggregation into a date or text value, then keeps either the
 * caller's tab or that own value as the main aggregation. The seat properties and isBookable read
 * only attendeesLimit, attendeesCount and isBookmarkEnabled.
 */
package app.program

import android.graphics.Color
import app.aggregation.AggregationDateValue
import app.aggregation.AggregationValue
import app.aggregation.TextAggregation
import app.bravano.Exhibitor
import app.info.DetailItem
import app.info.SimpleInfoRow
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.coreapi.fragment.Aggregation
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.tags.TextTag
import dateparsing.parse
import time.DateTime

/**
 * One session of an event's program, as the lists and the details show it.
 *
 * aggregation is the list tab the session was loaded under (a day, a track...), or the
 * session's own aggregation when none was given; secondaryAggregation is then the session's own.
 */
data class Program(
    override val id: String,
    val eventId: String?,
    val title: String,
    val startsAt: DateTime,
    val endsAt: DateTime,
    val isBookmarked: Boolean,
    val description: String?,
    val bannerUrl: String?,
    val tags: List<TextTag>?,
    val attendeesCount: Int,
    val attendeesLimit: Int,
    val aggregation: AggregationValue?,
    val isBookmarkEnabled: Boolean,
    val speakers: List<DetailItem>? = null,
    val bravano: List<Exhibitor> = emptyList(),
    val secondaryAggregation: AggregationValue? = null,
    val canJoin: Boolean = false,
    val format: ProgramFormat = ProgramFormat.UNKNOWN
) : ProgramItem() {

    /**
     * Same values as startsAt and endsAt, under other names.
     */
    val startDate: DateTime get() = startsAt
    val endDate: DateTime get() = endsAt

    /** Zero when the session has no seat limit. */
    val capacity: Int get() = attendeesLimit

    /**
     * With no limit (zero or less) this gives 0, and a full or overbooked session also gives 0.
     * For example, a limit of 50 with 53 attendees gives 50 - 53 = -3, which is coerced to 0.
     * isBookable tells the two cases apart through attendeesLimit.
     */
    val remainingSeats: Int get() = if (attendeesLimit > 0) (attendeesLimit - attendeesCount).coerceAtLeast(0) else 0

    /** A session can be added to the agenda while bookmarking is allowed and a seat is left. */
    val isBookable: Boolean get() = isBookmarkEnabled && (attendeesLimit <= 0 || remainingSeats > 0)

    /** One session can sit under several aggregations of a list; the pair tells them apart. */
    val uniqueId: String get() = id + (aggregation?.id ?: "")

    companion object {
        // When mainAggregation is given, it becomes aggregation and the session's own value moves
        // to secondaryAggregation. Without it, the own value is the main one and
        // secondaryAggregation stays null.
        fun from(info: ProgramBasicInfo, mainAggregation: AggregationValue? = null): Program {
            val own = info.aggregation?.fragments?.aggregation?.let { toAggregationValue(it) }
            // Begin or end times that fail to parse fall back to the current time. A missing
            // attendee count or seat limit becomes 0, which for the limit means no limit.
            return Program(
                id = info.id,
                eventId = info.event?.id,
                title = info.title,
                startsAt = info.beginsAt.parse() ?: DateTime.now(),
                endsAt = info.endsAt.parse() ?: DateTime.now(),
                isBookmarked = info.isBookmarked,
                description = info.htmlDescription,
                bannerUrl = info.bannerUrl,
                tags = info.categories.mapNotNull { category ->
                    category.value?.let { TextTag(it, category.color?.let { c -> parseColor(c) }) }
                },
                attendeesCount = info.attendees?.pageInfo?.fragments?.pageInfo?.totalEdges ?: 0,
                attendeesLimit = info.configuration.maxSeats ?: 0,
                aggregation = mainAggregation ?: own,
                isBookmarkEnabled = info.canBookmark,
                speakers = info.speakerList?.mapNotNull { speaker ->
                    speaker.asCore_PublicPersonInterface?.let {
                        // Joins whichever of the first and last names are present. A speaker with
                        // neither, or with only blank parts, yields null and is dropped by
                        // mapNotNull, as is a speaker that is not a public person.
                        listOfNotNull(it.firstName, it.lastName).joinToString(" ").ifBlank { null }
                    }?.let { name -> SimpleInfoRow(R.drawable.ic_speaker_sessions, name) }
                },
                bravano = info.exhibitorList.map {
                    // Each exhibitor row carries only its id, event, name and logo. The
                    // exhibitor's own event id is used first, then the session's, then an empty
                    // string.
                    Exhibitor(
                        id = it._id,
                        eventId = it.event?.id ?: info.event?.id ?: "",
                        name = it.name ?: "",
                        description = null,
                        booth = null,
                        group = null,
                        image = it.logoUrl,
                        bookmarked = false,
                        groupBy = null
                    )
                },
                secondaryAggregation = if (mainAggregation != null) own else null,
                canJoin = info.roundtable?.fragments?.roundtableComponent?.canJoin == true,
                format = ProgramFormat.fromPlanningFormat(info.format)
            )
        }

        // A date value that parses comes first. A date that fails to parse, or a value that is not
        // a date, falls through to the text check, which yields null when the value isn't text
        // either.
        private fun toAggregationValue(aggregation: Aggregation): AggregationValue? {
            val value = aggregation.value
            value.asCore_AggregationDateValue?.date?.parse()?.let {
                return AggregationDateValue(aggregation.aggregationId, it)
            }
            return value.asCore_AggregationTextValue?.let {
                TextAggregation(aggregation.aggregationId, it.text)
            }
        }

        // Color.parseColor throws IllegalArgumentException on a string it can't read; that tag
        // then gets a null colour, and the session still builds.
        private fun parseColor(color: String): Int? =
            try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                null
            }
    }
}
