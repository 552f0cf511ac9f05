/*
 * Runs a program details screen. It shows a loading state built from the basic program info,
 * fetches the full program with attendees, and turns the result into sections through the mapper.
 * It then decides whether the video section is shown, based on the stream's time window.
 * loadProgram must run first because it sets initData, which refresh, bookmarking, joining and
 * analytics all read. The last fetched data, summary and room are cached so a timer can redraw the
 * video at the stream's start or end without a network call. Bookmark toggles, person status
 * updates, ratings and roundtable joins patch the posted state in place or trigger a refresh.
 */
package com.dravono.apps.feature.sessions.details

import appstate.AppStateManager
import com.jakewharton.rxrelay3.BehaviorRelay
import com.dravono.apps.android.coreapi.JoinRoundtableMutation
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import com.dravono.apps.tracking.EventTracker
import app.contact.view.Person
import app.exhibitor.ToggleExhibitorBookmark
import app.bravano.Exhibitor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import app.program.BookmarkProgramUseCase
import app.program.Program
import program.ProgramQueryData as ProgramData
import contact.ConnectionStatus
import app.util.DateProvider
import java.util.concurrent.TimeUnit

class ProgramDetailsPresenter(
        private val userRepository: UserRepository,
        private val bookmarkExhibitorUseCase: ToggleExhibitorBookmark,
        private val bookmarkProgramUseCase: BookmarkProgramUseCase,
        private val appStateManager: AppStateManager,
        private val preferencesManager: PreferencesManager,
        private val sectionGenerator: ProgramDetailsMapper,
        private val dravonoAnalytics: EventTracker,
        private val dateProvider: DateProvider
) : BaseEventViewModel<ProgramViewState>(), ProductContract {

    /**
     * Emits isJoining = true when a join starts, then isJoining = false with args on success or
     * with null args on failure; as a BehaviorRelay it replays the latest value to new
     * subscribers.
     */
    val stateRelay = BehaviorRelay.create<JoiningRoundtable>()
    // Used for when we refresh the program's data
    private var refreshDisposable: Disposable? = null
    // The fetch of the program's data in flight
    private var fetchDisposable: Disposable? = null
    // The subscription to ratings of the loaded program
    private var ratedDisposable: Disposable? = null
    /**
     * Set when the fetch is subscribed and cleared in doFinally; refresh returns early while it is
     * true, so calls made during a fetch are dropped, not queued.
     */
    private var isRefreshing = false
    private var refreshEnabled = false

    /**
     * Kept for the timer-driven redraw and for reading the roundtable settings once a join
     * succeeds.
     */
    private var currentProgramData: ProgramData? = null
    /**
     * First SummarySection of the last build; when null, refresh falls back to a summary made from
     * initData.
     */
    private var currentProgramItem: SummarySection? = null
    /**
     * First VideoSection of the last build, with the refreshVideo flag of the refresh that
     * produced it.
     */
    private var currentRoomItem: VideoSection? = null
    /**
     * Lateinit: reading it before loadProgram throws, and toolbarTitle reads it until a summary
     * has been fetched.
     */
    lateinit var initData: SimpleProgramInfo
        private set

    val toolbarTitle: String
        get() = currentProgramItem?.title ?: initData.title

    /** The stream of the video section, which the summary no longer carries once it is shown. */
    val roomStream: VideoStream?
        get() = currentRoomItem?.stream

    // Refresh called by the UX
    fun onRefresh() = refresh(refreshVideo = true)

    /**
     * A reset is a full refresh that also reloads the video.
     */
    override fun reset() = onRefresh()

    /**
     * Both streams are observed on the main scheduler, so the handlers read and post state on the
     * same thread as the fetch results.
     */
    override fun subscribeToEvents() {
        super.subscribeToEvents()
        userRepository.personStatusUpdates()
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onNext = ::onPersonStatusChanged)
                .track()

        eventsRepository.programBookmarkStream()
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onNext = ::onProgramBookmarked)
                .track()
    }

    override fun isStateEnabled() = refreshEnabled

    /**
     * Without a login only an error message is posted and no request is sent.
     */
    fun toggleBookmark() {
        if (!isLoggedIn()) {

            postState(
                state.copy(
                    errorMessage = exceptionHandler.getLoginRequiredMessage()
                )
            )

            return
        }

        // Marks the hint as seen, so the hint card is hidden the next time state is posted.
        setHintLaunched(false)
        // On success the program is fetched again with refreshVideo = false, so a playing video is
        // not reloaded just for a bookmark change.
        eventsRepository.toggleProgramBookmark(initData.id)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(::onBookmarkError) { handleBookmarkSuccess() }
                .track()
    }

    /**
     * Each emitted exhibitor replaces the entry with the same id in every BravanoSection.
     */
    fun toggleExhibitorBookmark(exhibitor: Exhibitor) {
        bookmarkExhibitorUseCase.toggleExhibitorBookmark(exhibitor)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(
                        onError = ::onBookmarkExhibitorError,
                        onNext = ::updateExhibitor
                )
                .track()

    }

    /**
     * Each emitted program replaces the entry with the same id in every PlanningsSection.
     */
    fun toggleProgramBookmark(program: Program) {
        bookmarkProgramUseCase.toggleBookmarkProgram(program)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(
                        onError = ::onBookmarkProgramError,
                        onNext = ::updateProgram
                )
                .track()
    }

    /**
     * Clears every cached item so the next loading state is built only from the new initData, and
     * cancels any pending video timer from the previous program.
     */
    fun loadProgram(program: SimpleProgramInfo) {
        initData = program
        currentProgramItem = null
        currentRoomItem = null
        currentProgramData = null
        refreshDisposable?.dispose()
        refreshDisposable = null
        // A fetch still running for the program shown before is dropped (which clears
        // isRefreshing), so the refresh that follows fetches this one.
        fetchDisposable?.dispose()

        // Starts from empty sections with the hint hidden, so nothing from the previous program
        // stays visible.
        setStateImmediately(
            ProgramViewState(
                sections = emptyList(),
                hintCardVisible = false
            )
        )

        // Only one rating subscription exists at a time; the filter reads initData when each
        // rating arrives, so a rating of this program triggers a full refresh.
        ratedDisposable?.dispose()
        ratedDisposable = eventsRepository.ratedProgramStream()
                .filter {
                    it.id == initData.id
                }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onNext = { onRefresh() })
                .track()
    }

    /**
     * The joining flag is emitted before the request, so observers can show progress while it
     * runs.
     */
    fun joinRoundtable() {
        stateRelay.accept(JoiningRoundtable(isJoining = true, args = null))

        eventsRepository.joinRoundtable(initData.id)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(::onRoundtableJoinError, ::onRoundtableJoined)
                .track()
    }

    fun dismissHint() {
        setHintLaunched(false)
        postState(
            state.copy(hintCardVisible = false)
        )
    }

    /**
     * Both bounds are exclusive and a missing bound is open. For example, with a start of 10:00
     * and an end of 11:00, 10:30 is active but exactly 10:00 is not. A stream with neither bound
     * is always active.
     */
    fun isStreamActive(stream: VideoStream): Boolean {
        val now = dateProvider.now()
        val startsAt = stream.startsAt
        val endsAt = stream.endsAt

        return when {
            startsAt != null && endsAt != null -> now.isAfter(startsAt) && now.isBefore(endsAt)
            startsAt != null -> now.isAfter(startsAt)
            endsAt != null -> now.isBefore(endsAt)
            else -> true
        }
    }

    private fun shouldShowProgramHint(): Boolean {
        return !preferencesManager.alreadyLaunchedProgramHint
    }

    /**
     * Stores the negation, so setHintLaunched(false) records the hint as already launched.
     */
    private fun setHintLaunched(firstTime: Boolean) {
        preferencesManager.alreadyLaunchedProgramHint = !firstTime
    }

    /**
     * Placeholder summary built only from the basic info, so the loading state has content before
     * the fetch returns.
     */
    private fun createProgramItem(program: SimpleProgramInfo): SummarySection {
        return SummarySection(
                program.title,
                null,
                program.isBookmarked,
                false,
                -1,
                0,
                program.startsAt,
                program.endsAt,
                null,
                null,
                null,
                null,
                null,
                format = program.format
        )
    }

    /**
     * Unlike the other two error handlers, it passes no throwable to postState.
     */
    private fun onBookmarkError(e: Throwable) {
        Logger.d(e, "Error bookmarking the program!")
        val message = exceptionHandler.getErrorMessage(e)

        postState(
            state.copy(
            errorMessage = message
        ))
    }

    private fun onBookmarkExhibitorError(e: Throwable) {
        Logger.d(e, "Error bookmarking exhibitor")
        val message = exceptionHandler.getErrorMessage(e)

        postState(
            state.copy(
                errorMessage = message
            ),
            e
        )
    }

    private fun onBookmarkProgramError(e: Throwable) {
        Logger.d(e, "Error bookmarking program item")
        val message = exceptionHandler.getErrorMessage(e)

        postState(
            state.copy(
                errorMessage = message
            ),
            e
        )
    }

    /**
     * Refresh the program's data shown on the screen.
     */
    fun refresh(refreshVideo: Boolean) {
        // The guard holds only while a fetch is subscribed; loadProgram disposes the old fetch so
        // that this flag is cleared.
        if (isRefreshing) return

        // In the loading state the summary carries no stream.
        val programItem = (currentProgramItem ?: createProgramItem(initData))
                .copy(stream = null)

        // The room is taken from the previous build; on a first load it is null and no video
        // appears while loading.
        val roomItem = currentRoomItem?.takeUnless {
            // A room whose stream has not started yet is left out of the loading state.
            it.startsAt?.isAfter(dateProvider.now()) == true
        }?.copy(refreshVideo = refreshVideo)

        // Show a loading state to the user
        postState(
            ProgramViewState(
                sections = listOfNotNull(roomItem, programItem, NoSessionState),
                hintCardVisible = shouldShowProgramHint()
            )
        )

        // Fetch the program's full information
        fetchDisposable = eventsRepository.getProgramWithAttendees(initData.id)
                .subscribeOn(schedulerProvider.ioScheduler)
                .doOnSubscribe { isRefreshing = true }
                .doFinally { isRefreshing = false }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(
                        onError = ::onProgramFetchError,
                        onNext = {
                            applySections(
                                programData = it,
                                refreshVideo = refreshVideo
                            )
                        }
                )
                .track()
    }

    /**
     * Apply program items to the UX.
     * All items are being generated through [sectionGenerator] and if the video is still active
     * (within validity time frames), the video is shown, otherwise it is left out and a refresh is scheduled.
     */
    private fun applySections(
        programData: ProgramData,
        hint: Boolean? = null,
        refreshVideo: Boolean = true
    ) {
        // Both callers leave hint as null, so the mapper gets a null isBookmarked.
        val sections = sectionGenerator.buildItems(
            data = programData,
            isBookmarked = hint
        )

        // Cached before building the new items so refreshVideoState and onRoundtableJoined see
        // this data.
        currentProgramData = programData
        currentProgramItem = sections.filterIsInstance<SummarySection>().firstOrNull()
        currentRoomItem = sections.filterIsInstance<VideoSection>().firstOrNull()
                ?.copy(refreshVideo = refreshVideo)

        // The event id may be null; the analytics calls then do nothing.
        setEventId(programData.program.program.event?.id)

        // The room is shown if its stream is active or if the summary is explicitly not
        // bookmarked; a null summary or a bookmarked one counts only through the time window.
        // Otherwise the room is removed and a timer is set for its next boundary.
        val newItems = if (currentRoomItem != null && (
                        isStreamActive(currentRoomItem!!.stream) ||
                                currentProgramItem?.isBookmarked == false
                        )
        ) {
            // The VideoSection is replaced so the refreshVideo copy is used. The summary loses
            // its stream because the video section shows the stream.
            sections.map {
                if (it is VideoSection) currentRoomItem!! else it
            }.map {
                if (it is SummarySection) it.copy(stream = null) else it
            }
        } else {
            // Only the hidden case schedules here; when the room is shown, the next timer comes
            // only from refreshVideoState.
            scheduleVideoRefresh()

            // Drops the room by matching its id against the built sections.
            sections.filter {
                it.id != currentRoomItem?.id
            }
        }

        postState(
            ProgramViewState(
                sections = newItems,
                hintCardVisible = shouldShowProgramHint()
            )
        )
    }

    /**
     * Schedules a refresh at the room's start time, or at its end time once it has started.
     */
    private fun scheduleVideoRefresh() {
        // Disposing first keeps at most one pending timer.
        refreshDisposable?.dispose()
        refreshDisposable = null
        // Without a room there is nothing to time.
        val room = currentRoomItem ?: return

        val now = dateProvider.now()
        val startsAt = room.startsAt
        val endsAt = room.endsAt
        // A future start wins over a future end; once both have passed no timer is set, so the
        // hidden room stays hidden.
        val refreshTime = when {
            startsAt != null && now.isBefore(startsAt) -> startsAt
            endsAt != null && now.isBefore(endsAt) -> endsAt
            else -> return
        }
        // Delay in milliseconds; for example, a start of 10:00 and a time of 9:45 give 900,000.
        val timeMs = refreshTime.toInstant().toEpochMilli() - now.toInstant().toEpochMilli()

        // Runs on the main scheduler, so the redraw posts state on the same thread as the other
        // handlers.
        refreshDisposable = Completable.timer(timeMs, TimeUnit.MILLISECONDS, schedulerProvider.mainScheduler)
                .subscribeBy(onComplete = { refreshVideoState() })
                .track()
    }

    private fun refreshVideoState() {
        // Before the first successful fetch there is nothing to redraw.
        val programData = currentProgramData ?: return

        // No network calls for refreshing the video, just UI
        applySections(
            programData = programData
        )
        // Reschedules after the redraw so the next boundary, such as the end after the start, also
        // gets a timer.
        scheduleVideoRefresh()
    }

    // -------------------------------------
    // Used for analytics log
    // -------------------------------------
    private var lastViewStartTime = dateProvider.now()

    /**
     * Without an event id the start time is not reset either.
     */
    fun trackViewStart() {
        val eventId = eventId ?: return
        lastViewStartTime = dateProvider.now()
        dravonoAnalytics.startPlanningStream(eventId, initData.id)
    }

    fun trackViewEnd() {
        val eventId = eventId ?: return
        val now = dateProvider.now()
        // Whole seconds between epoch seconds; a view from 10:00:05 to 10:01:10 gives 65. If
        // trackViewStart never ran, the start is the presenter's creation time.
        val duration = now.toEpochSecond() - lastViewStartTime.toEpochSecond()

        dravonoAnalytics.stopPlanningStream(eventId, initData.id, duration)
    }

    /**
     * Update the connection status of a person across the people sections.
     */
    private fun onPersonStatusChanged(update: Pair<String, ConnectionStatus>) {
        // Updates that arrive before any state is posted are ignored.
        if (!hasState()) return

        // Only PeopleSectionWrapper sections change; the update also clears any error message.
        val sections = state.sections.map { section ->
            when (section) {
                is PeopleSectionWrapper -> {
                    applyPersonStatus(section, update.first, update.second)
                }
                else -> section
            }
        }

        postState(
            state.copy(
                sections = sections,
                errorMessage = null
            )
        )
    }

    private fun onProgramBookmarked(bookmark: Pair<String, Boolean>) {
        val programId = bookmark.first
        val isBookmarked = bookmark.second
        // Gathers the programs of every PlanningsSection into one list; the main program is not
        // searched.
        val sessions = state.sections.mapNotNull { (it as? PlanningsSection)?.wrapped?.program }.flatten()

        // A bookmark for a program not listed on the screen is ignored.
        val program = sessions.firstOrNull { it is Program && it.id == programId } ?: return
        val newProgram = (program as Program).copy(isBookmarked = isBookmarked)

        updateProgram(newProgram)
    }

    /**
     * Unlike the bookmark errors, this also removes the loading placeholder.
     */
    private fun onProgramFetchError(error: Throwable) {
        Logger.d(error, "Error fetching program data!")
        val message = exceptionHandler.getErrorMessage(error)
        // The loading placeholder is removed but earlier items stay, so the screen keeps its
        // content and only shows the message.
        val currentItems = state.sections.filterNot { it is NoSessionState }

        postState(
            state.copy(
                sections = currentItems,
                errorMessage = message
            )
        )
    }

    private fun onRoundtableJoinError(e: Throwable) {
        val message = exceptionHandler.getErrorMessage(e)
        // Ends the joining state with no args, so observers know the join stopped without a room.
        stateRelay.accept(JoiningRoundtable(isJoining = false, args = null))
        postState(
            state.copy(
                errorMessage = message
            )
        )
    }

    /**
     * Both the room credentials from the response and the roundtable settings from the cached
     * program data are required; if either is missing, the error path runs.
     */
    private fun onRoundtableJoined(data: JoinRoundtableMutation.Data) {
        val sessionName = initData.id
        val token = data.core_joinRoundtableRoom.roomData?.asCore_VonageRoundtableRoomData
        val roundtable = currentProgramData?.program?.program?.roundtable?.fragments?.roundtableComponent
        if (token != null && roundtable != null) {
            val args = JoinRoundtable(
                roundtableId = sessionName,
                backgroundImage = roundtable.videoBackgroundImageUrl,
                sessionId = token.sessionId,
                token = token.token,
                apiKey = token.apiKey,
                isAudioOnly = roundtable.audioOnly == true,
                isModeratedStage = roundtable.moderatedStage == true
            )

            stateRelay.accept(JoiningRoundtable(isJoining = false, args = args))
        } else {
            onRoundtableJoinError(IllegalStateException("Didn't succeed to join roundtable!"))
        }

    }

    /**
     * Refetches without reloading the video.
     */
    private fun handleBookmarkSuccess() = refresh(refreshVideo = false)

    /**
     * Sections other than BravanoSection are kept as they are, and any error message is cleared.
     */
    private fun updateExhibitor(exhibitor: Exhibitor) {
        val items = state.sections.map {
            if (it is BravanoSection) {
                val newList = it.wrapped.items.map { e ->
                    if (e is Exhibitor && e.id == exhibitor.id) exhibitor else e
                }
                BravanoSection(it.wrapped.copy(items = newList))
            } else {
                it
            }
        }
        postState(
            state.copy(
                sections = items,
                errorMessage = null
            )
        )
    }

    /**
     * Same replacement as updateExhibitor, applied to PlanningsSection lists.
     */
    private fun updateProgram(program: Program) {
        val items = state.sections.map {
            if (it is PlanningsSection) {
                val newList = it.wrapped.program.map { l ->
                    if (l is Program && l.id == program.id) program else l
                }

                PlanningsSection(it.wrapped.copy(program = newList))
            } else {
                it
            }
        }
        postState(
            state.copy(
                sections = items,
                errorMessage = null
            )
        )
    }

    /**
     * Returns a new wrapper; only Person members matched by hasId get the new status, and other
     * members are kept.
     */
    private fun applyPersonStatus(
        wrapper: PeopleSectionWrapper,
        personId: String,
        connectionStatus: ConnectionStatus
    ): PeopleSectionWrapper {
        val status = connectionStatus

        val updatedItems = wrapper.wrapped.members.map { item ->
            when (item) {
                is Person -> {
                    if (item.hasId(personId)) item.withStatus(status) else item
                }
                else -> item
            }
        }

        return PeopleSectionWrapper(
            wrapper.wrapped.copy(members = updatedItems)
        )
    }
}
