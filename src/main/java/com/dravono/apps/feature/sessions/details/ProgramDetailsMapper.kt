/*
 * Turns one loaded session, given as its query data plus a page of attendees, into the ordered
 * list of sections for the details screen. buildItems calls one builder per section, and
 * listOfNotNull drops every builder that returns null, so a section appears only when its data is
 * present. The builders read the query data and call the injected collaborators: the date provider
 * for the current time, the coloring manager for tints, the event cache and session manager for
 * the join rule, and the preferences for the video web domain. A non-null isBookmarked from the
 * caller replaces the server's bookmark flag in the summary and rating sections, and it shifts the
 * attendee count to match. buildVideoStream serves both the video card and the summary, so it runs
 * twice per buildItems call.
 */
package com.dravono.apps.feature.sessions.details

import android.content.Context
import com.dravono.apps.android.coreapi.ProgramQuery
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.FieldInterface
import com.dravono.apps.android.coreapi.type.Core_DocumentTypeEnum
import com.dravono.apps.android.coreapi.type.Core_RedirectUrlOpenAsEnum
import com.dravono.apps.core.R
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.adapter.vh.document.DocumentType
import com.dravono.apps.core.ui.adapter.vh.document.DocumentsSection
import com.dravono.apps.data.SessionManager
import com.dravono.apps.feature.chat.video.client.RoomType
import program.ProgramQueryData as ProgramData
import pagination.CursorPaginatedListResponse as Page
import app.aggregation.TextAggregation
import app.contact.view.RedirectView
import app.text.parseColorOrDefault as toColor
import app.text.toEventPersonModel as toPersonItem
import date.DateTimePatterns
import dateparsing.toDateTime
import app.customfields.CustomField
import app.customfields.CustomFieldsSection
import app.bravano.Exhibitor
import app.people.Header
import app.people.PeopleCard
import app.util.DateProvider
import app.util.formatDescription
import app.util.nullIfEmptyCollection as nullIfEmpty
import app.program.Header as HeaderItem
import app.program.Program
import app.program.ProgramCard
import app.exhibitor.ExhibitorListSection
import theme.ColoringManager

/**
 * Holds only its injected collaborators and keeps no mutable state, so each buildItems call builds
 * a fresh list from its arguments alone.
 */
class ProgramDetailsMapper(
    private val context: Context,
    private val dateProvider: DateProvider,
    private val sessionManager: SessionManager,
    private val eventsMemoryCache: EventCache,
    private val coloringManager: ColoringManager,
    private val preferencesManager: PreferencesManager
) {

    /**
     * A null isBookmarked means the server flag is used as is; true or false overrides it in the
     * summary and rating sections.
     */
    fun buildItems(
        data: ProgramData,
        isBookmarked: Boolean?
    ): List<SessionDetailItem> {
        // The first component is the program query data, which is passed to most builders; the
        // second is the attendee page, which goes only to buildAttendees.
        val (queryData, attendees) = data
        // The order of this list is the order of sections on screen. Null builders drop their
        // section, and custom field sections are spread in place between the description and the
        // bravano.
        return listOfNotNull(
            buildVideoCard(data),
            buildProgramInfo(data, isBookmarked),
            buildEvaluation(queryData, isBookmarked),
            buildViews(data),
            buildDescription(queryData),
            *buildSections(queryData),
            buildBravano(queryData),
            buildLinkedPlannings(queryData),
            buildSpeakers(queryData),
            buildDocuments(queryData),
            buildAttendees(attendees),
            buildSimilarPlannings(queryData)
        )
    }

    private fun buildSections(data: ProgramQuery.Data): Array<CustomFieldsSectionWrapper> {
        // Fields are grouped by section name in the order each section first appears. The group
        // with a null name yields null here and is filtered out, because buildDescription shows
        // those unsectioned fields instead.
        return data.program.fields
            .groupBy{ (it.fragments.fieldUnion.fragments.fieldInterface as? FieldInterface)?.section?.name }
            .map { (sectionName, fieldList) ->
                sectionName?.let {
                    // A formatter is created for each named section, and the parsed fields are
                    // dropped when CustomField.fromFieldUnion returns null for all of them.
                    val dateFormatter = DateTimePatterns.createFormatter(context, DATE_PATTERN_EEEE_DD_MMMM)
                    val customFieldsList = fieldList.mapNotNull { CustomField.fromFieldUnion(it.fragments.fieldUnion, dateFormatter) }
                    customFieldsList.takeIf { it.isNotEmpty() }?.let {
                        CustomFieldsSectionWrapper(CustomFieldsSection(sectionName, customFieldsList))
                    }
                }
            }
            .filterNotNull()
            .toTypedArray()
    }

    private fun buildDocuments(data: ProgramQuery.Data): DocumentsSectionWrapper? {
        // Null entries and entries without a document fragment are skipped. A missing type maps to
        // UNKNOWN__, and a missing name or url becomes an empty string.
        return data.program.documents.mapNotNull {
            it?.fragments?.document
        }.map {
            val type = DocumentType.fromCoreType(it.type ?: Core_DocumentTypeEnum.UNKNOWN__)
            DocumentItem(it.id, it.name.orEmpty(), it.url.orEmpty(), it.description, type)
        }.nullIfEmpty()?. let {
            // The section count equals the number of mapped documents, so all documents are passed
            // and counted.
            DocumentsSectionWrapper(DocumentsSection(it, it.size, false))
        }
    }

    private fun buildViews(data: ProgramData): EventViewsSection? {
        // A view is kept only if it has both an event-view fragment and a redirect url; otherwise
        // it is skipped.
        return data.program.program.contents.views.mapNotNull {
            val eventView = it.fragments.redirectEventView?.fragments?.eventView ?: return@mapNotNull null
            // The view color is parsed with the primary color as its fallback, and a null color
            // also falls back to primary. In every case the result goes through adjustColor, and
            // displayToolbar is true only for the NEW_TAB open mode.
            val color = eventView.color?.toColor(coloringManager.coloring.primaryColor())
            RedirectView(
                redirectUrl = it.fragments.redirectEventView?.redirectUrl ?: return@mapNotNull null,
                color = coloringManager.adjustColor(color ?: coloringManager.coloring.primaryColor()),
                viewId = eventView.id,
                name = eventView.name ?: "",
                icon = eventView.iconUrl,
                displayToolbar = it.fragments.redirectEventView?.redirectUrlOpenAs == Core_RedirectUrlOpenAsEnum.NEW_TAB
            )
        }.takeIf { it.isNotEmpty() }?.let {
            EventViewsSection(it)
        }
    }

    private fun buildBravano(data: ProgramQuery.Data): BravanoSection? {
        // Null exhibitor entries are removed before mapping, so the reported count includes only
        // real entries; for example, 14 exhibitors show 10 cards with a count of 14.
        return data.program.exhibitorList.filterNotNull().map {
            Exhibitor.fromInfo(it.fragments.basicExhibitorInfo)
        }.nullIfEmpty()?. let {
            // The card shows at most MAX_ITEMS bravano but reports the full count.
            BravanoSection(ExhibitorListSection(null, it.take(MAX_ITEMS), it.size))
        }
    }

    private fun buildDescription(data: ProgramQuery.Data): InfoSection? {
        val dateFormatter = DateTimePatterns.createFormatter(context, DATE_PATTERN_EEEE_DD_MMMM)
        // Only fields without a section name are taken, so these are exactly the fields that
        // buildSections leaves out.
        val customFields = data.program.fields
            .filter { (it.fragments.fieldUnion.fragments.fieldInterface as? FieldInterface)?.section?.name == null }
            .mapNotNull { CustomField.fromFieldUnion(it.fragments.fieldUnion, dateFormatter) }

        // The section is built when there is a non-empty HTML description or at least one
        // unsectioned field. formatDescription is still called on a null or empty description when
        // only fields are present.
        return if (!data.program.htmlDescription.isNullOrEmpty() || customFields.isNotEmpty()) {
            InfoSection(info = data.program.htmlDescription.formatDescription(), customFields = customFields)
        } else {
            null
        }
    }

    /**
     * Only the first 10 linked plannings are grouped and shown, but totalCount keeps the full size
     * and hasMore reports the cut. groupBy keeps the order in which each aggregation label first
     * appears, and plannings without a text aggregation fall under a null key.
     */
    private fun buildLinkedPlannings(data: ProgramQuery.Data): PlanningsSection? {
        val items = data
            .program
            .linkedPlannings
            .map { Program.from(it.fragments.programBasicInfo) }
            .nullIfEmpty() ?. let { programs ->
                (if (programs.size > 10) programs.subList(0, 10) else programs).groupBy { program ->
                    (program as? Program)?.aggregation?.let { (it as? TextAggregation)?.text }
                }.let { groupedPrograms ->
                    val multipleGroup = groupedPrograms.size > 1
                    // Named groups always get a header. The null group gets the "others" header
                    // only when other groups exist; if it is the only group, it gets no header.
                    // For example, with 12 plannings whose first 10 split into A (4) and null (6),
                    // the list becomes header A, 4 items, header Others, 6 items, with totalCount
                    // 12 and hasMore true.
                    groupedPrograms.map { (key, value) ->
                        (key ?: if (multipleGroup) context.getString(R.string.common_others) else null). let { s: String? ->
                            buildList {
                                s?.let {
                                    add(HeaderItem(s))
                                }
                                addAll(value)
                            }
                        }
                    }
                }.flatten().let {
                    PlanningsSection(
                        ProgramCard(
                            header = null,
                            program = it,
                            totalCount = programs.size,
                            hasMore = programs.size > 10
                        )
                    )
                }
            }
        return items
    }

    private fun buildEvaluation(
        data: ProgramQuery.Data,
        isBookmarked: Boolean?
    ): RatingSection? {
        // isAfter is strict, so at the exact start instant the rating section is still hidden.
        val isBeginsAtPassed = dateProvider.now().isAfter(data.program.beginsAt.toDateTime())
        if (!isBeginsAtPassed) return null

        val isInAgenda = isBookmarked ?: data.program.isBookmarked
        val evaluationStar = data.program.evaluation?.grade
        val evaluationComment = data.program.evaluation?.comment
        // After the start time, the rating shows if the session is in the agenda (override first,
        // then server flag) or already has a grade. A comment without a grade does not make the
        // section appear on its own.
        return if (!isInAgenda && evaluationStar == null) null
        else RatingSection(rating = evaluationStar?.toFloat(), comment = evaluationComment)
    }

    private fun buildSimilarPlannings(data: ProgramQuery.Data): PlanningsSection? {
        val items = data.program.similarPlannings.map {
            Program.from(it.fragments.programBasicInfo)
        }.nullIfEmpty() ?. let {
            PlanningsSection(ProgramCard(header = R.string.program_similar_sessions, program = it, totalCount = it.size, hasMore = false))
        }
        return items
    }

    private fun buildSpeakers(data: ProgramQuery.Data): PeopleSectionWrapper? {
        // Speakers are grouped by person type in order of first appearance. Every group gets a
        // header, with a null type titled by the generic speakers string. For example, types Host
        // (1) and null (2) give Header Host, one person, Header Speakers, two people.
        val people = data.speakers.nodes.map { it.fragments.basicEventPersonInfo }
            .map {
                it.toPersonItem()
            }
            .groupBy {
                it.type
            }.map { (type, people) ->
                buildList {
                    val groupTitle = type ?: context.getString(R.string.common_speakers)
                    add(Header(groupTitle))
                    addAll(people)
                }
            }.flatten().nullIfEmpty() ?. let {
                // totalCount comes from the server's speaker total, not from the size of the
                // flattened list, which also contains headers.
                PeopleSectionWrapper(PeopleCard(
                    title = null,
                    members = it,
                    totalCount = data.speakers.totalCount,
                    identifier = "speakers"))
            }
        return people
    }

    private fun buildProgramInfo(
        data: ProgramData,
        isBookmarked: Boolean?
    ): SummarySection {
        val neutralTextColor = coloringManager.coloring.textColor()
        val program = data.program.program
        val isInAgenda = isBookmarked ?: program.isBookmarked
        // -1 stands for an unset seat limit. Tags are null when there are no categories, and each
        // tag tint falls back to the neutral text color.
        val maxSeats = program.configuration.maxSeats ?: -1
        val tags = program.categories.map {
            TextTag(value = it.name, tint = it.color?.toColor(neutralTextColor))
        }.nullIfEmpty()
        // The server count already includes the user when the server flag is true, so only a
        // disagreeing override moves it. For example, with 20 attendees, server false and override
        // true gives 21, and server true with override false gives 19.
        val attendeesCount =
            when (isBookmarked) {
                true -> {
                    if (!program.isBookmarked) {
                        program.totalAttendees + 1
                    } else {
                        program.totalAttendees
                    }
                }
                false -> {
                    if (program.isBookmarked) {
                        program.totalAttendees - 1
                    } else {
                        program.totalAttendees
                    }
                }
                else -> {
                    program.totalAttendees
                }
            }
        val videoStream = buildVideoStream(data)
        // Compares calendar dates only, so any start time on the current local date counts as
        // today.
        val isToday = program.beginsAt.toDateTime().toLocalDate() == dateProvider.now().toLocalDate()
        // Only the first discussion is passed to the summary; if the list is empty, this is null.
        val askToSpeaker = data.discussions.firstOrNull()
        val eventData = program.event?.id?.let { eventsMemoryCache.getCachedEvent(it) }
        // Joining is blocked only when the event is cached, the user attends that event, the
        // program cannot be bookmarked, and the session is not in guest mode.
        val canJoin = sessionManager.isInGuestMode() || eventData == null || !eventData.isAttending || program.canBookmark
        // The type is ROUNDTABLE_AUDIO only when audioOnly is true. With no roundtable component,
        // the default has no effect, because roundtable below is then null.
        val roundtableType = program.roundtable?.fragments?.roundtableComponent?.let { if (it.audioOnly == true) RoomType.ROUNDTABLE_AUDIO else RoomType.ROUNDTABLE }
            ?: RoomType.ROUNDTABLE
        val roundtable = program.roundtable?.fragments?.roundtableComponent?.let {
            RoundtableComponent(
                canJoin = it.canJoin ?: false,
                canModerate = it.canModerate ?: false,
                callType = roundtableType
            )
        }
        // The arguments are positional, so their order must match the SummarySection constructor.
        // The last argument is true when the built stream has a start time.
        return SummarySection(
            program.title,
            program.bannerUrl,
            isInAgenda,
            canJoin,
            maxSeats,
            attendeesCount,
            program.beginsAt.toDateTime(),
            program.endsAt.toDateTime(),
            program.type,
            program.placeName,
            tags,
            videoStream,
            askToSpeaker,
            isToday,
            null,
            roundtable,
            ProgramFormat.fromPlanningFormat(program.format),
            videoStream?.startsAt != null
        )
    }

    private fun buildAttendees(
        attendees: Page<BasicEventPersonInfo>
    ): PeopleSectionWrapper? {
        // The section is hidden when the page has no items or reports a total of zero. When shown,
        // totalCount can exceed the number of listed people because only one page is loaded.
        return if (attendees.items.isEmpty() || attendees.totalCount == 0) {
            null
        } else {
            val people = attendees.items.map { it.toPersonItem() }
            PeopleSectionWrapper(PeopleCard(
                title = R.string.common_attendees,
                members = people,
                totalCount = attendees.totalCount,
                identifier = "attendees"))
        }
    }

    /**
     * The video card appears only when some stream component exists, and it carries the banner url
     * alongside the stream.
     */
    private fun buildVideoCard(data: ProgramData): VideoSection? =
        buildVideoStream(data)?.let { VideoSection(it, data.program.program.bannerUrl) }


    private fun buildVideoStream(data: ProgramData): VideoStream? {
        val livestream = data.program.program.liveStream
        val onDemand = data.program.program.onDemand
        val preRecorded = data.program.program.preRecorded
        // The first present component wins, in this order: live stream, then on demand, then
        // pre-recorded. availableAt is read as required for live and pre-recorded but optional for
        // on demand. The web domain comes from the app config when set, otherwise from the parsed
        // video's default domain.
        return (livestream?.let {
            VideoStream.parseEmbeddedVideo(it.fragments.liveStreamComponent.stream.fragments.embeddedVideoUnion).let { video ->
                VideoStream(
                    video.first,
                    it.fragments.liveStreamComponent.availableAt.toDateTime(),
                    it.fragments.liveStreamComponent.availableUntil?.toDateTime(),
                    false,
                    video.second,
                    preferencesManager.appConfig?.appWebDomain ?: video.second.defaultDomain,
                    it.fragments.liveStreamComponent.isPublic
                )
            }
        } ?: onDemand?.let {
            VideoStream.parseEmbeddedVideo(it.fragments.onDemandComponent.video.fragments.embeddedVideoUnion).let { video ->
                VideoStream(
                    video.first,
                    it.fragments.onDemandComponent.availableAt?.toDateTime(),
                    it.fragments.onDemandComponent.availableUntil?.toDateTime(),
                    false,
                    video.second,
                    preferencesManager.appConfig?.appWebDomain ?: video.second.defaultDomain,
                    it.fragments.onDemandComponent.isPublic
                )
            }
        } ?: preRecorded?.let {
            VideoStream.parseEmbeddedVideo(it.fragments.preRecordedComponent.video.fragments.embeddedVideoUnion).let { video ->
                VideoStream(
                    video.first,
                    it.fragments.preRecordedComponent.availableAt.toDateTime(),
                    it.fragments.preRecordedComponent.availableUntil?.toDateTime(),
                    false,
                    video.second,
                    preferencesManager.appConfig?.appWebDomain ?: video.second.defaultDomain,
                    it.fragments.preRecordedComponent.isPublic
                )
            }
        })
    }

    /**
     * The date pattern is used to format custom field values. MAX_ITEMS caps only the exhibitor
     * cards; linked plannings use their own literal limit.
     */
    companion object {
        const val DATE_PATTERN_EEEE_DD_MMMM = "EEEE dd MMMM"
        const val MAX_ITEMS = 10
    }
}
