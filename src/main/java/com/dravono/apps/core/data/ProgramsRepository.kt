/*
 * Serves as the app's data layer for events, program sessions, exhibitors, products, meetings and
 * forms, mostly passing calls through to the GraphQL client and returning its Rx streams. Event
 * data from several queries is also written to the local database. Where a stored copy exists, its
 * per-device display settings are carried over before the write. State in the companion object is
 * shared by every instance: relays broadcast bookmark toggles, session ratings, the selected event
 * and status changes to any subscriber. getProgramsByDateRange stitches a program list around a
 * moment in time from one cursor query plus a forward and a backward page fetch.
 */
package com.dravono.apps.core.data

import app.aggregation.AggregationValue
import app.aggregation.AggregationDateValue
import app.chat.GraphqlApiClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.toInput
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import com.dravono.apps.android.chatapi.PublicChannelsQuery
import com.dravono.apps.android.chatapi.type.ChannelType
import com.dravono.apps.android.chatapi.type.ExternalLinkInput
import com.dravono.apps.android.chatapi.type.ExternalLinkType
import com.dravono.apps.android.coreapi.AcceptMeetingMutation
import com.dravono.apps.android.coreapi.AddReplyToFormMutation
import com.dravono.apps.android.coreapi.BookmarkedBravanoQuery
import com.dravono.apps.android.coreapi.BookmarkedProductsQuery
import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.android.coreapi.ExhibitorProductsWithCategoryQuery
import com.dravono.apps.android.coreapi.ExhibitorQuery
import com.dravono.apps.android.coreapi.BravanoListQuery
import com.dravono.apps.android.coreapi.FormsQuery
import com.dravono.apps.android.coreapi.GeneralInfoQuery
import com.dravono.apps.android.coreapi.JoinEventMutation
import com.dravono.apps.android.coreapi.JoinRoundtableMutation
import com.dravono.apps.android.coreapi.ListBravanoLinkedToExhibitorQuery
import com.dravono.apps.android.coreapi.ListPlanningsLinkedToPlanningQuery
import com.dravono.apps.android.coreapi.MyMeetingsQuery
import com.dravono.apps.android.coreapi.MyScheduleQuery
import com.dravono.apps.android.coreapi.OnlinePeopleQuery
import com.dravono.apps.android.coreapi.PeopleListQuery
import com.dravono.apps.android.coreapi.PlanningsQuery
import com.dravono.apps.android.coreapi.ProductQuery
import com.dravono.apps.android.coreapi.ProductRecommendationsQuery
import com.dravono.apps.android.coreapi.ProductViewQuery
import com.dravono.apps.android.coreapi.ProgramListInfoQuery
import com.dravono.apps.android.coreapi.ProgramPlaylistQuery
import com.dravono.apps.android.coreapi.SendExhibitorMeetingRequestMutation
import com.dravono.apps.android.coreapi.ToggleBookmarkProductMutation
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.fragment.HostMeeting
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.notifications.ToggleBookmarkProgramMutation
import com.dravono.apps.android.coreapi.type.Core_AddReplyToFormInput
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.Core_DateRangeInput
import com.dravono.apps.android.coreapi.type.Core_EventExhibitorListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventPeopleListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventPeopleSortInput
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewDisplayMode
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventProductsQueryFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventSortEnum
import com.dravono.apps.android.coreapi.type.Core_EventSortInput
import com.dravono.apps.android.coreapi.type.Core_EventStatusEnum
import com.dravono.apps.android.coreapi.type.Core_ExportEventAgendaAsICalendarInput
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum
import com.dravono.apps.android.coreapi.type.Core_ProductsFilterInput
import com.dravono.apps.android.coreapi.type.Core_ReplyFormFieldInput
import com.dravono.apps.android.coreapi.type.Core_SortOrderEnum
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.model.event.ExhibitorBookmarked
import com.dravono.apps.core.data.model.event.ProgramListData
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.data.model.twitter.Tweets
import app.util.CrashReporter
import details.EventDetails
import javax.inject.Provider
import com.apollographql.apollo.api.internal.Optional
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.data.local.LocalDataRepository
import logging.Logger
import pagination.CursorPaginatedListResponse
import program.ProgramQueryData
import app.rx.asObservable
import app.rx.mapNotNull
import app.scheduling.SchedulerProvider
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import twitter.TwitterClient
import org.threeten.bp.temporal.ChronoUnit

/**
 * The AuthRepository and ChatRepository providers are resolved with get() only when a method needs
 * them, not at construction.
 */
class ProgramsRepository(
    private val preferencesManager: PreferencesManager,
    simpleStorage: SimpleStorage,
    private val coreClient: GraphqlApiClient,
    private val db: LocalDataRepository,
    private val eventsCache: EventCache,
    private val schedulerProvider: SchedulerProvider,
    private val providerAccessRepository: Provider<AuthRepository>,
    private val providerChatsRepository: Provider<ChatRepository>,
    private val twitterClient: TwitterClient
) {

    /**
     * Companion state lives for the whole process and is shared by all ProgramsRepository
     * instances. BehaviorRelays replay their latest value to new subscribers. PublishRelays only
     * pass on values accepted after subscription.
     */
    private companion object {
        /**
         * Carries the selected event id wrapped in Optional so that clearing the selection can be
         * broadcast as an absent value. It holds nothing until setSelectedEventId is first called.
         */
        private val currentlySelectedEventRelay: BehaviorRelay<Optional<String>> = BehaviorRelay.create()
        private val ratedProgramRelay: PublishRelay<ProgramBasicInfo> = PublishRelay.create()
        private val exhibitorBookmarkedRelay: PublishRelay<ExhibitorBookmarked> = PublishRelay.create()
        private val productBookmarkedRelay: PublishRelay<Pair<String, Boolean>> = PublishRelay.create()
        private val programBookmarkedRelay: PublishRelay<Pair<String, Boolean>> = PublishRelay.create()
        /**
         * Marks event ids whose refreshEvent subscription is running (true), so a second call for
         * the same id returns early. It is reset to false when that subscription ends.
         */
        private var assertEventMap = HashMap<String, Boolean>()
        /**
         * Filled by loadEventsWithTranslations with the raw language values of the last loaded
         * event. It is read through getTranslationLanguages.
         */
        private var translationLanguages: List<String> = emptyList()
        /**
         * Ids recorded by addAssertedEvent, checked by isEventAsserted and emptied by
         * clearAssertedEvents.
         */
        private val assertedEventIds = HashSet<String>()
        /**
         * A BehaviorRelay, so a screen that subscribes after publishEventStatusChange still
         * receives the last event id published.
         */
        private val eventStatusChangeRelay: BehaviorRelay<String> = BehaviorRelay.create()
    }

    /**
     * Fire-and-forget write on the io scheduler. Errors are only logged and the Disposable is
     * dropped, so the caller cannot wait for or cancel the write.
     */
    private fun upsertWithLocalSettingsSilently(event: Event) {
        upsertWithLocalSettings(event)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = { Logger.error(it, "Error upserting to the db") })
    }

    // Keeps the locally stored display settings of an already saved event
    private fun upsertWithLocalSettings(event: Event): Single<Event> = db
        .getEvent(event.id)
        .map { localData ->
            event.copy(
                isDefaultSetting = localData.isDefaultSetting,
                toggledTimezoneDisplay = localData.toggledTimezoneDisplay,
            )
        }
        .defaultIfEmpty(event)
        .flatMap {
            // The merged event, or the incoming one if nothing was stored, is inserted.
            // toSingleDefault then emits exactly the object that was written.
            db
                .insertEvent(it)
                .toSingleDefault(it)
        }

    /**
     * Converts and upserts every item of one page in turn, with stored display settings kept. No
     * subscribeOn is applied here. A failing upsert ends the stream and the remaining items of
     * that page are not stored; the error is only logged.
     */
    private fun cacheEvents(events: CursorPaginatedListResponse<EventBasicInfo>) {
        Observable
            .fromIterable(events.items)
            .map { Event.from(it) }
            .flatMapSingle { upsertWithLocalSettings(it) }
            .subscribeBy(onError = { Logger.error(it, "Error caching events") })
    }

    /**
     * Each page received is cached through cacheEvents before it reaches the subscriber. A null
     * after asks for the first page.
     */
    fun getPastEvents(
        nameFilter: String?,
        after: String?
    ): Observable<CursorPaginatedListResponse<EventBasicInfo>> {
        // BEGINS_AT descending puts the most recently started past event first.
        val sort = Core_EventSortInput(Core_EventSortEnum.BEGINS_AT, Input.optional(Core_SortOrderEnum.DESC))
        val past = Core_EventFilterInput(Input.optional(Core_EventStatusEnum.PAST))
        return coreClient
            .queryEvents(nameFilter, after, sort, listOf(past))
            .doOnNext { cacheEvents(it) }
    }

    /**
     * Unlike the past and upcoming lists, suggested events are not written to the local database.
     */
    fun getSuggestedEvents(after: String?): Observable<CursorPaginatedListResponse<EventBasicInfo>> =
        coreClient.querySuggestedEvents(after)

    fun getUpcomingEvents(
        nameFilter: String?,
        after: String?
    ): Observable<CursorPaginatedListResponse<EventBasicInfo>> {
        // Ascending start time puts the soonest event first. The ongoing and upcoming status
        // filters are sent together in one list.
        val sort = Core_EventSortInput(Core_EventSortEnum.BEGINS_AT, Input.optional(Core_SortOrderEnum.ASC))
        val ongoing = Core_EventFilterInput(Input.optional(Core_EventStatusEnum.ON_GOING))
        val upcoming = Core_EventFilterInput(Input.optional(Core_EventStatusEnum.UPCOMING))
        return coreClient
            .queryEvents(nameFilter, after, sort, listOf(ongoing, upcoming))
            .doOnNext { cacheEvents(it) }
    }

    /**
     * Returns an empty list while no event is selected, even if an earlier load stored languages.
     */
    fun getTranslationLanguages(): List<String> =
        when (getSelectedEventId()) {
            null -> emptyList()
            else -> translationLanguages
        }

    /**
     * Reads only the in-memory event cache, with no database or network lookup. Returns null when
     * the id is not cached.
     */
    fun getCachedEvent(eventId: String): Event? {
        return eventsCache.getCachedEvent(eventId)
    }

    /**
     * Page size is fixed at 50 items. A null after requests the first page.
     */
    fun getProductView(
        viewId: String,
        search: String?,
        after: String?,
        filter: Core_EventProductsQueryFilterInput?
    ): Observable<ProductViewQuery.Data> = coreClient
        .queryProductView(
            viewId,
            search,
            Core_CursorPaginationInput(
                after = after.toInput(),
                first = 50.toInput()
            ),
            filter
        )

    /**
     * No first count is set, so the page size is left to the server.
     */
    fun getProductRecommendations(
        viewId: String,
        after: String?,
        filter: Core_EventProductsQueryFilterInput?
    ): Observable<ProductRecommendationsQuery.Data> = coreClient
        .queryProductRecommendations(
            viewId,
            Core_CursorPaginationInput(after = after.toInput()),
            filter,
        )

    fun getProduct(productId: String): Observable<ProductQuery.Data> = coreClient
        .queryProduct(productId)

    fun getPlannings(
        eventId: String,
        after: String?,
    ): Observable<PlanningsQuery.Data> = coreClient
        .queryPlannings(
            eventId,
            after
        )

    /** The sessions listed under My videos: the event's plannings, page after [after]. */
    fun getMyVideos(eventId: String, after: String?): Observable<PlanningsQuery.Data> = getPlannings(eventId, after)

    /**
     * Caller sets the page size through first and continues after the given cursor.
     */
    fun getOnlinePeople(viewId: String, after: String?, first: Int): Observable<OnlinePeopleQuery.Data> =
        coreClient.queryOnlinePeople(viewId, after, first)

    fun getHostMeetings(
        eventId: String,
        day: LocalDate,
        meetingAccepted: Boolean,
    ): Single<List<HostMeeting>> = coreClient
        .updateHostMeetingDay(eventId, day, meetingAccepted)

    fun getMeeting(meetingId: String, meetingAccepted: Boolean): Single<HostMeeting> =
        coreClient.updateHostMeetingSlot(meetingId, meetingAccepted)

    fun acceptMeeting(meetingId: String): Single<AcceptMeetingMutation.Data> = coreClient
        .acceptMeeting(meetingId)

    /**
     * The hasConfirmedHost flag is passed to the status query unchanged; the Single emits the
     * Boolean the client returns.
     */
    fun updateEventStatus(eventId: String, hasConfirmedHost: Boolean): Single<Boolean> =
        coreClient.queryEventStatus(eventId, hasConfirmedHost)

    fun addFormReply(
        formId: String,
        replies: List<Core_ReplyFormFieldInput>
    ): Single<AddReplyToFormMutation.Data> = coreClient.addReplyToForm(
        Core_AddReplyToFormInput(
            formId,
            replies
        )
    )

    fun getPeopleList(
        eventId: String,
        viewId: String,
        search: String?,
        after: String?,
        filters: List<Core_EventPeopleListViewFilterInput>,
        displayMode: Boolean,
        onlineOnly: Boolean,
        sortFilter: Core_EventPeopleSortInput?
    ): Observable<PeopleListQuery.Data> = coreClient
        .queryPeopleList(
            eventId, viewId, after, search,
            filters, displayMode, onlineOnly, sortFilter
        )

    /** Shows or hides the user in the event's people lists; emits the visibility the server keeps. */
    fun updateMyVisibility(eventId: String, visible: Boolean): Single<Boolean> =
        coreClient.setVisibility(eventId, visible).map { it == true }

    fun saveEvent(event: Event): Completable =
        db.insertEvent(event)

    /**
     * With no selected event this completes at once without a network call. The stored selection
     * is not cleared here.
     */
    fun leaveSelectedEvent(): Completable {
        val id = getSelectedEventId() ?: return Completable.complete()
        return coreClient.leaveEvent(id)
    }

    /**
     * Starts a background refresh and discards the emitted data. The guard skips the call while a
     * refresh for the same id is still running.
     */
    fun refreshEvent(eventId: String) {
        if (assertEventMap[eventId] == true) {
            return
        }
        // The Apollo cache is tried first. Only if it emits nothing does switchIfEmpty query the
        // network. The map entry is set on subscribe and cleared in doFinally, which runs on
        // completion, error or disposal alike.
        coreClient.queryEvent(eventId, fetchPolicy = ApolloResponseFetchers.CACHE_ONLY)
            .doOnSubscribe { assertEventMap[eventId] = true }
            .subscribeOn(schedulerProvider.ioScheduler)
            .switchIfEmpty(coreClient.queryEvent(eventId, fetchPolicy = ApolloResponseFetchers.NETWORK_ONLY))
            .doFinally { assertEventMap[eventId] = false }
            .subscribeBy(onError = { Logger.error(it, "Error fetching event data") })
    }

    fun productBookmarkStream(): Observable<Pair<String, Boolean>> = productBookmarkedRelay.asObservable()

    fun programBookmarkStream(): Observable<Pair<String, Boolean>> = programBookmarkedRelay.asObservable()

    /**
     * If the database already holds the event, nothing else happens. Otherwise getEventBasicInfo
     * fetches it and writes it to the database, and lastOrError keeps its last emission. No
     * emission at all becomes an error, which is only logged.
     */
    fun loadEventById(eventId: String) {
        db.getEvent(eventId)
            .switchIfEmpty(getEventBasicInfo(eventId).lastOrError())
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = { Logger.log("Error upserting event in the database.  ") })
    }

    /**
     * Forward paging: up to 50 sessions after the cursor, or the first page when after is null.
     */
    fun getProgram(
        viewId: String,
        after: String?,
        search: String?,
        day: ZonedDateTime?,
        filters: List<Core_EventPlanningListViewFilterInput>,
        aggregationIds: List<String>,
        mainAggregation: AggregationValue?
    ): Observable<ProgramListData> = loadProgramsInternal(
        viewId,
        null,
        after,
        search,
        50,
        day,
        filters,
        aggregationIds,
        mainAggregation
    )

    /**
     * Backward paging: up to 10 sessions ending just before the given cursor.
     */
    fun getProgramUpwards(
        viewId: String,
        before: String,
        search: String?,
        day: ZonedDateTime?,
        filters: List<Core_EventPlanningListViewFilterInput>,
        aggregationIds: List<String>,
        mainAggregation: AggregationValue?,
    ): Observable<ProgramListData> = loadProgramsInternal(
        viewId,
        before,
        null,
        search,
        10,
        day,
        filters,
        aggregationIds,
        mainAggregation,
    )

    /**
     * Opens the program list at a moment in time by loading a cursor page there and then paging
     * both ways from it. Example: 14:47:33 becomes start 14:30:00, because 47 / 30 * 30 is 30 in
     * integer division.
     */
    fun getProgramsByDateRange(
        viewId: String,
        dateTime: ZonedDateTime,
        day: ZonedDateTime?,
        search: String?,
        filters: List<Core_EventPlanningListViewFilterInput>,
        aggregationIds: List<String>,
        mainAggregation: AggregationValue?,
    ): Observable<ProgramListData> {
        // Rounded down to the last half hour
        val start = dateTime.withMinute(dateTime.minute / 30 * 30).withSecond(0).withNano(0).toOffsetDateTime()
        // End is the next midnight after day, in day's zone. withEarlierOffsetAtOverlap picks the
        // earlier offset if that midnight falls in a clock-change overlap. A null day gives a null
        // end, which leaves the range open.
        val end = day?.truncatedTo(ChronoUnit.DAYS)?.withEarlierOffsetAtOverlap()?.plusDays(1L)?.toOffsetDateTime()

        // When start lies past the end of the chosen day, the mismatch is logged and reported. It
        // then falls back to the plain first forward page for that day.
        if (end != null && start.toInstant().isAfter(end.toInstant())) {
            val message = "Illegal argument, but decided to use fallback function. " +
                    "App tries to download sessions after time={$start}, " +
                    "but the end of the constraining day is end={$end}"
            Logger.log(message)
            CrashReporter.logMessage(message)
            return getProgram(viewId, null, search, day, filters, aggregationIds, mainAggregation)
        }

        // A date range is sent only when the main aggregation is by date. Otherwise null is sent
        // and no range constrains the initial position.
        val cursorRange = if (mainAggregation is AggregationDateValue) {
            Core_DateRangeInput(
                start.toString().toInput(),
                end?.toString().toInput(),
            )
        } else {
            null
        }

        // The cursor query returns one page of sessions at the start position together with its
        // start and end cursors, which seed the two follow-up fetches.
        return coreClient
            .queryProgramListCursor(viewId, cursorRange, aggregationIds)
            .flatMap { data ->
                val pageInfo = data.core_eventPlanningListView.firstCursor
                    .pageInfo.fragments.pageInfoBis
                val nextCursor = pageInfo.endCursor
                val startCursor = pageInfo.startCursor

                val initData = data.core_eventPlanningListView.firstCursor.nodes.map {
                    it.fragments.programBasicInfo
                }

                // The grid flag comes from the cursor query's view, not from the forward or
                // backward pages.
                val isGrid =
                    data.core_eventPlanningListView.displayMode == Core_EventPlanningListViewDisplayMode.GRID

                val forward = getProgram(
                    viewId,
                    nextCursor,
                    search,
                    day,
                    filters,
                    aggregationIds,
                    mainAggregation
                )
                // When there is no start cursor, nothing lies before this page. The forward stream
                // is returned alone, and the cursor page's own sessions are not added to it.
                val backward = startCursor?.let { cursor ->
                    getProgramUpwards(
                        viewId,
                        cursor,
                        search,
                        day,
                        filters,
                        aggregationIds,
                        mainAggregation
                    )
                } ?: return@flatMap forward

                // combineLatest emits once both pages have arrived and again whenever either emits
                // anew. Items run backward, then cursor page, then forward. Example: 10 + 5 + 50
                // gives 65 sessions in time order.
                Observables.combineLatest(forward, backward) { t1, t2 ->
                    val p1 = t1.program
                    val p2 = t2.program
                    val items =
                        ArrayList<ProgramBasicInfo>(p1.items.size + p2.items.size + initData.size)
                    items.addAll(p2.items)
                    items.addAll(initData)
                    items.addAll(p1.items)

                    // The next-page flag and p1.endCursor come from the forward page. The
                    // previous-page flag, total count and p2.startCursor come from the backward
                    // page.
                    val program = CursorPaginatedListResponse(
                        p1.hasNextPage, p2.hasPreviousPage,
                        p2.startCursor, p1.endCursor, p2.totalCount, null,
                        items
                    )
                    // Recommendations are taken from the forward page only.
                    val rec = t1.recommendations

                    ProgramListData(program, rec, isGrid)
                }
            }
    }

    fun getProgramAttendees(
        eventId: String,
        programId: String,
        cursor: Core_CursorPaginationInput
    ): Observable<CursorPaginatedListResponse<BasicEventPersonInfo>> =
        coreClient.queryProgramAttendees(eventId, programId, cursor)

    /**
     * Combines a session with up to three attendees and the chat channels linked to it into one
     * result.
     */
    fun getProgramWithAttendees(programId: String): Observable<ProgramQueryData> {
        val user = providerAccessRepository.get().selfUser
        // Discussions are fetched only for a signed-in user with an id. Otherwise a single empty
        // channel list is used, so the combined result still emits.
        val discussionsObservable = (if (user?.userId != null) {
            providerChatsRepository.get()
                .getConversations(
                    ids = null,
                    externalLinkInput = ExternalLinkInput(programId, ExternalLinkType.PLANNING)
                )
        } else {
            null
        }) ?: Observable.just(PublicChannelsQuery.Data(emptyList()))

        // Each program emission triggers an attendee query, and each attendee result is mapped
        // over the discussion stream. A program without event data throws inside flatMap and
        // reaches the subscriber as onError.
        return coreClient
            .queryProgram(programId)
            .flatMap { program ->
                val eventId = program.program.event?.id
                    ?: throw IllegalStateException("Program doesn't contain event data!")
                // Only the first three attendees are requested.
                val cursor = Core_CursorPaginationInput(first = 3.toInput())

                coreClient.queryProgramAttendees(eventId, programId, cursor).flatMap { attendees ->
                    discussionsObservable.map { channelsData ->
                        val discussions = channelsData.publicChannels.map {
                            val channel = it.channel.fragments.channelFragment
                            Discussion(
                                channel.id,
                                channel.name,
                                channel.imageUrl,
                                channel.channelUserCount
                            )
                        }

                        ProgramQueryData(program, attendees, discussions)
                    }
                }
            }
    }

    fun cancelMeeting(meetingId: String): Completable = coreClient.cancelMeeting(meetingId)

    fun declineMeeting(meetingId: String): Completable = coreClient.declineMeeting(meetingId)

    /**
     * Shared by forward and backward paging. after is sent with first = count and before with last
     * = count. With neither cursor, no pagination input is sent and the server's default page
     * applies.
     */
    private fun loadProgramsInternal(
        viewId: String,
        before: String?,
        after: String?,
        search: String?,
        count: Int,
        day: ZonedDateTime?,
        filters: List<Core_EventPlanningListViewFilterInput>,
        aggregationIds: List<String>,
        mainAggregation: AggregationValue?,
    ): Observable<ProgramListData> {

        // Passing both cursors throws IllegalArgumentException before any query is built.
        require(!(before != null && after != null)) {
            "Can't define both after and before cursor at the same time"
        }
        val cursor = after?.let {
            Core_CursorPaginationInput(
                after = it.toInput(),
                first = count.toInput()
            )
        } ?: before?.let {
            Core_CursorPaginationInput(
                before = it.toInput(),
                last = count.toInput()
            )
        }

        // The day range is sent only when a day is given and the main aggregation is by date. It
        // covers midnight to the next midnight in day's zone, for example any time on a given day
        // maps to 00:00 of that day through 00:00 of the next.
        var range: Core_DateRangeInput? = null
        if (day != null) {
            val startOfDay = day.truncatedTo(ChronoUnit.DAYS).withEarlierOffsetAtOverlap()
            if (mainAggregation is AggregationDateValue) {
                range = Core_DateRangeInput(
                    startOfDay.toOffsetDateTime().toString().toInput(),
                    startOfDay.plusDays(1L).toOffsetDateTime().toString().toInput(),
                )
            }
        }

        // Each response is mapped into list data. rec stays null when the response has no
        // recommended block.
        return coreClient.queryProgramList(viewId, cursor, search, filters, range, aggregationIds)
            .map { data ->
                val rec = data.data.recommended?.nodes
                    ?.map { it.fragments.programBasicInfo }

                val program = data.data.program.run {
                    val sessions = nodes.map { it.fragments.programBasicInfo }

                    // The page info and total count are turned into a CursorPaginatedListResponse
                    // around the mapped sessions.
                    pageInfo.fragments.pageInfoBis
                        .toPaginatedListResponse(sessions, totalCount)
                }

                val isGrid = data.data.displayMode == Core_EventPlanningListViewDisplayMode.GRID

                ProgramListData(program, rec, isGrid)
            }
    }

    /**
     * Unlike upsertWithLocalSettings, only toggledTimezoneDisplay is kept from the stored copy.
     * isDefaultSetting comes from the query result.
     */
    private fun upsertEventFromQuery(data: EventQuery.Data): Single<Event> {
        val event = Event.from(data)
        return db
            .getEvent(data.core_event.id)
            .map { event.copy(toggledTimezoneDisplay = it.toggledTimezoneDisplay) }
            .defaultIfEmpty(event)
            .flatMap { db.insertEvent(it).toSingleDefault(it) }
    }

    /** The event by id or by slug, as the server sends it and as the device keeps it. */
    fun getEvent(eventId: String?, slug: String?): Observable<EventDetails> = coreClient
        .queryEvent(eventId, slug)
        .flatMapSingle { data -> upsertEventFromQuery(data).map { EventDetails(data, it) } }

    /**
     * Also replaces the shared translation language list with the loaded event's languages, or
     * with an empty list when it has none.
     */
    fun loadEventsWithTranslations(eventId: String?, language: String?): Observable<EventDetails> = coreClient
        .queryEvent(eventId, language)
        .flatMapSingle { data ->
            upsertEventFromQuery(data).map { EventDetails(data, it) }
        }
        .doOnNext { details ->
            translationLanguages = details
                .data
                .core_event
                .translationLanguages
                ?.map { it.rawValue }
                ?: emptyList()
        }

    /**
     * Looks only in the in-memory cache. Returns null when no event is selected or the selected
     * one is not cached.
     */
    fun getSelectedEvent(): Event? {
        val eventId = getSelectedEventId() ?: return null
        return eventsCache.getCachedEvent(eventId)
    }

    /**
     * Stored in preferences, so the selection survives restarts. Reading it does not touch the
     * selection relay.
     */
    fun getSelectedEventId(): String? = preferencesManager.selectedEventId

    /** Keeps the profile the selected event holds for the user as the user's own profile. */
    fun applyEventProfile(): Completable = Completable.defer {
        // defer reads the selected event id when the Completable is subscribed, not when it is
        // built. With no selection it fails with IllegalStateException instead of calling the
        // server.
        coreClient.applyEventProfile(getSelectedEventId() ?: return@defer Completable.error(IllegalStateException("No event selected")))
    }

    /** Drops the profile the selected event holds for the user, keeping the user's own. */
    fun discardEventProfile(): Completable = Completable.defer {
        coreClient.discardEventProfile(getSelectedEventId() ?: return@defer Completable.error(IllegalStateException("No event selected")))
    }

    /**
     * Attendance is taken from the cached event. An uncached event counts as not attending.
     */
    fun getExhibitor(exhibitorId: String, eventId: String): Observable<ExhibitorQuery.Data> {
        val isAttending = getCachedEvent(eventId)?.isAttending ?: false
        return coreClient
            .queryExhibitor(
                exhibitorId,
                eventId,
                isAttending
            )
    }

    fun getBravano(
        eventId: String,
        viewId: String,
        search: String?,
        after: String?,
        filters: List<Core_EventExhibitorListViewFilterInput>,
        displayMode: Boolean,
    ): Observable<BravanoListQuery.Data> = coreClient
        .queryBravanoList(
            eventId,
            viewId,
            after,
            search,
            filters,
            displayMode
        )

    fun joinEventByCode(code: String): Single<JoinEventMutation.Data> = coreClient.joinEvent(code)

    /**
     * On success the joined event is stored in the background with local settings kept. The Single
     * does not wait for that write.
     */
    fun joinPublicEvent(eventId: String): Single<EventBasicInfo> {
        return coreClient.joinPublicEvent(eventId)
            .doOnSuccess {
                upsertWithLocalSettingsSilently(Event.from(it))
            }
    }

    fun joinPublicEventAsAdmin(eventId: String): Single<EventBasicInfo> {
        return coreClient.joinOrganizationEvent(eventId)
            .doOnSuccess {
                upsertWithLocalSettingsSilently(Event.from(it))
            }
    }

    /**
     * Only a successful rating publishes the returned session to ratedProgramStream subscribers.
     * The session value itself is then dropped.
     */
    fun rateSession(sessionId: String, rating: Float?, feedback: String?): Completable = coreClient
        .rateSession(sessionId, rating, feedback)
        .doOnSuccess { ratedProgramRelay.accept(it.session.fragments.programBasicInfo) }
        .ignoreElement()

    fun getExhibitorPeople(
        exhibitorId: String,
        eventId: String,
        after: String?,
        first: Int,
    ): Observable<CursorPaginatedListResponse<BasicEventPersonInfo>> = coreClient
        .queryExhibitorMembers(
            exhibitorId,
            eventId,
            after,
            first
        )

    /**
     * Subscribers of eventStatusStream receive this id, including late subscribers, because the
     * relay replays its last value.
     */
    fun publishEventStatusChange(eventId: String) {
        eventStatusChangeRelay.accept(eventId)
    }

    /**
     * The cached event is read when this method is called, not on subscription. It is emitted
     * first when present, since a null from fromCallable gives an empty Maybe. Each network result
     * is then written to the database without merging local display settings and emitted.
     */
    fun getEventBasicInfo(eventId: String): Observable<Event> {
        val cached = getCachedEvent(eventId)
        return coreClient
            .queryEventBasicInfo(eventId, null)
            .map { Event.from(it) }
            .flatMapSingle { db.insertEvent(it).toSingleDefault(it) }
            .startWith(Maybe.fromCallable { cached })
    }

    fun sendExhibitorMeetingRequest(
        exhibitorId: String,
        meetingId: String,
        placeId: String,
        comment: String?
    ): Single<SendExhibitorMeetingRequestMutation.Data> = coreClient.sendExhibitorMeetingRequest(
        exhibitorId,
        meetingId,
        placeId,
        comment
    )

    fun sendMeetingFeedback(didHappen: Boolean, meetingId: String, rating: Float?): Completable =
        coreClient.sendFeedbackOnMeeting(didHappen, meetingId, rating)

    fun getBookmarkedBravano(eventId: String, after: String?): Observable<BookmarkedBravanoQuery.Data> =
        coreClient
            .queryBookmarkedBravano(
                eventId,
                after,
            )

    fun getBookmarkedProducts(eventId: String, after: String?): Observable<BookmarkedProductsQuery.Data> =
        coreClient
            .queryBookmarkedProducts(
                eventId,
                after,
            )

    fun exhibitorBookmarkStream(): Observable<ExhibitorBookmarked> = exhibitorBookmarkedRelay.asObservable()

    /**
     * Uses the same endpoint as sendMeetingFeedback with the flag inverted. skipMeeting = true
     * sends didHappen = false.
     */
    fun updateMeetingStatus(skipMeeting: Boolean, meetingId: String, rating: Float?): Completable =
        coreClient
            .sendFeedbackOnMeeting(!skipMeeting, meetingId, rating)

    /**
     * The newly selected event is evicted from the in-memory cache. The preference is written
     * before the relay fires, so subscribers that read getSelectedEventId see the new value. A
     * null id is broadcast as an absent Optional.
     */
    fun setSelectedEventId(eventId: String?) {
        if (eventId != null) {
            eventsCache.remove(eventId)
        }
        preferencesManager.selectedEventId = eventId
        currentlySelectedEventRelay.accept(Optional.fromNullable(eventId))
    }

    fun getEventIdForExhibitor(eventId: String, exhibitorSlug: String?): Maybe<String> =
        coreClient
            .getEventIdForExhibitor(eventId, exhibitorSlug)

    fun joinRoundtable(roundtableId: String): Single<JoinRoundtableMutation.Data> = coreClient
        .joinRoundtable(roundtableId)

    fun getExhibitorLinkedBravano(
        exhibitorId: String,
        after: String?,
        search: String?
    ): Observable<ListBravanoLinkedToExhibitorQuery.Data> = coreClient
        .queryBravanoLinkedToExhibitor(
            exhibitorId,
            after,
            search
        )

    fun getExhibitorProducts(
        exhibitorId: String,
        after: String?,
        filters: List<Core_ProductsFilterInput>,
        first: Int,
        categoryId: String,
        eventId: String
    ): Observable<ExhibitorProductsWithCategoryQuery.Data> =
        coreClient
            .queryExhibitorProductsWithCategory(
                exhibitorId,
                after,
                filters,
                first,
                categoryId,
                eventId
            )

    /**
     * After the server toggles, the resulting bookmark state is published to
     * exhibitorBookmarkStream subscribers.
     */
    fun toggleExhibitorBookmark(exhibitorId: String): Single<Boolean> =
        coreClient
            .toggleBookmarkExhibitor(exhibitorId)
            .doOnSuccess {
                exhibitorBookmarkedRelay.accept(ExhibitorBookmarked(exhibitorId, it))
            }

    /**
     * Returns true only when the id was not recorded before.
     */
    fun addAssertedEvent(eventId: String): Boolean = assertedEventIds.add(eventId)

    fun getProgramLinkedPlannings(programId: String, after: String?): Observable<ListPlanningsLinkedToPlanningQuery.Data> =
        coreClient
            .queryPlanningsLinkedToPlanning(
                programId,
                after
            )

    fun getExhibitorPrograms(
        exhibitorId: String,
        after: String?,
        first: Int,
        formats: List<Core_PlanningFormatEnum>
    ): Observable<CursorPaginatedListResponse<ProgramBasicInfo>> = coreClient
        .queryExhibitorProgram(
            exhibitorId,
            after,
            first,
            formats
        )

    /**
     * True when the id was recorded through addAssertedEvent and not cleared since.
     */
    fun isEventAsserted(eventId: String): Boolean = assertedEventIds.any { it == eventId }

    fun getExhibitorCount(exhibitorId: String): Observable<Int> =
        coreClient
            .queryMyExhibitorMeetingsCount(exhibitorId)

    /**
     * The product id and the server's resulting bookmark state are published to
     * productBookmarkStream subscribers.
     */
    fun toggleProductBookmark(productId: String): Single<ToggleBookmarkProductMutation.Data> =
        coreClient
            .toggleBookmarkProduct(productId)
            .doOnSuccess {
                productBookmarkedRelay.accept(productId to it.core_bookmarkProduct.isBookmarked)
            }

    fun getMyMeetings(eventId: String): Observable<MyMeetingsQuery.Data> =
        coreClient
            .queryMyMeetings(eventId)

    fun getMySchedule(eventId: String): Observable<MyScheduleQuery.Data> = coreClient
        .queryMySchedule(eventId)

    fun currentlySelectedEventStream(): Observable<Optional<String>> {
        return currentlySelectedEventRelay.asObservable()
    }

    fun ratedProgramStream(): Observable<ProgramBasicInfo> {
        return ratedProgramRelay.asObservable()
    }

    fun searchEvents(nameFilter: String?): Observable<CursorPaginatedListResponse<EventBasicInfo>> {
        return coreClient
            .getSearchEvents(nameFilter)
            .doOnNext { cacheEvents(it) }
    }

    /**
     * The five flags are passed into the input in this order. lastElement gives a Maybe of the
     * last string emitted, or empty if none was.
     */
    fun exportCalendar(
        eventId: String,
        filename: Boolean = false,
        includedAdditionalInfos: Boolean = false,
        timezoneToUse: Boolean = false,
        includeProgram: Boolean = true,
        includeConfirmedMeetings: Boolean = true
    ): Maybe<String> {
        val options = Core_ExportEventAgendaAsICalendarInput(
            filename.toInput(),
            includedAdditionalInfos.toInput(),
            timezoneToUse.toInput(),
            includeProgram.toInput(),
            includeConfirmedMeetings.toInput()
        )
        return coreClient
            .exportMeetingCalendar(eventId, options)
            .lastElement()
    }

    /** The address of a PDF of the user's visit to the event, in the given time zone. */
    fun exportMyVisitsPdf(eventId: String, timezone: String?): Maybe<String> =
        coreClient.exportMyVisitPdf(eventId, timezone).cast(String::class.java)

    /**
     * The program id and the server's resulting bookmark state are published to
     * programBookmarkStream subscribers.
     */
    fun toggleProgramBookmark(programId: String): Single<ToggleBookmarkProgramMutation.Data> =
        coreClient
            .toggleBookmarkProgram(programId)
            .doOnSuccess {
                programBookmarkedRelay.accept(programId to it.core_bookmarkPlanning.isBookmarked)
            }

    /**
     * lastOrError turns the query stream into a Single of its final emission, failing if nothing
     * is emitted.
     */
    fun getProgramPlaylist(viewId: String, after: ZonedDateTime): Single<ProgramPlaylistQuery.Data> = coreClient
        .queryProgramPlaylist(viewId, after)
        .lastOrError()

    fun getProgramPeople(
        programId: String,
        cursor: Core_CursorPaginationInput
    ): Observable<CursorPaginatedListResponse<BasicEventPersonInfo>> =
        coreClient.queryProgramSpeakers(programId, cursor)

    fun getForms(sessionId: String, after: String?): Observable<FormsQuery.Data> = coreClient
        .queryForms(
            sessionId,
            after
        )

    fun getTweets(query: String, count: Int): Single<Tweets> {
        return twitterClient.searchTweets(query, count)
    }

    /**
     * The home tab's last overview, answered again until the tab drops it (set to null) to reload.
     */
    var cachedOverview: GeneralInfoQuery.Data? = null

    /** The first upcoming event of the home tab's overview. */
    var currentEventId: String? = null

    /**
     * While an overview is cached it is returned as is, whatever arguments are passed. Otherwise
     * each response from the server is stored as the new cached overview.
     */
    fun getEventsOverview(
        displayColumns: Int,
        amountToLoad: Int,
        itemsInGrid: Int
    ): Observable<GeneralInfoQuery.Data> =
        cachedOverview?.let { Observable.just(it) } ?: coreClient
            .queryGeneralInfo(displayColumns, amountToLoad, itemsInGrid)
            .doOnNext { cachedOverview = it }

    fun getProgramInfo(
        viewId: String,
        eventId: String,
        search: String?,
        filters: List<Core_EventPlanningListViewFilterInput>
    ): Observable<ProgramListInfoQuery.Data> {
        // Uses the device's zone id when the selected event is set to show device time, otherwise
        // the event's own timezone. The timezone is null when no selected event is cached.
        val timezone = if (getSelectedEvent()?.isDeviceTimezone == true) {
            ZoneId.systemDefault().id
        } else {
            getSelectedEvent()?.timezone
        }
        return coreClient
            .queryProgramListInfo(viewId, eventId, search, filters, timezone)
    }

    fun eventStatusStream(): Observable<String> {
        return eventStatusChangeRelay.asObservable()
    }

    fun clearAssertedEvents() = assertedEventIds.clear()

    /**
     * Same pattern as leaveSelectedEvent: no selected event means immediate completion without a
     * server call.
     */
    fun unsubscribeSelectedEvent(): Completable {
        val id = getSelectedEventId() ?: return Completable.complete()
        return coreClient.unsubscribeEvent(id)
    }

    /**
     * Null exhibitor entries and entries without the basic fragment are dropped.
     */
    fun getProgramBravano(programId: String): Observable<List<BasicExhibitorInfo>> =
        coreClient.queryProgram(programId).map { data ->
            data.program.exhibitorList.mapNotNull { it?.fragments?.basicExhibitorInfo }
        }

    /**
     * From each emission of linked channels, the last livestream channel is turned into a
     * Discussion. Emissions without one are skipped by mapNotNull.
     */
    fun getProgramDiscussion(programId: String): Observable<Discussion> =
        providerChatsRepository
            .get()
            .getConversations(
                ids = null,
                externalLinkInput = ExternalLinkInput(programId, ExternalLinkType.PLANNING)
            )
            .mapNotNull { data ->
                data.publicChannels.lastOrNull { discussion -> discussion.channel.fragments.channelFragment.type == ChannelType.LIVESTREAM }?.let { discussion ->
                    val channel = discussion.channel.fragments.channelFragment
                    Discussion(
                        channel.id,
                        channel.name,
                        channel.imageUrl,
                        channel.channelUserCount,
                    )
                }
            }
}
