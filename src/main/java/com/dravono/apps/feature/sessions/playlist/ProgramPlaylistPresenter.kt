/*
 * Loads a playlist of upcoming programs for one view, keeps their bookmark flags current, and
 * reloads it automatically when the shown session ends. initialize must run before loadPlaylist,
 * because it sets the lateinit viewId that the fetch reads. loadPlaylist fetches and filters
 * programs off the main thread, then showPlaylist picks the session, arms a reload timer that
 * calls loadPlaylist again, and posts the state. Bookmark updates from the repository stream and
 * from toggleBookmark both go through onProgramBookmarkChanged, which patches the current state's
 * playlist.
 */
package com.dravono.apps.feature.sessions.playlist

import app.program.BookmarkProgramUseCase
import app.program.Program
import app.util.DateProvider
import com.dravono.apps.core.ui.base.BaseEventViewModel
import logging.Logger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit

class ProgramPlaylistPresenter(
    private val dateProvider: DateProvider,
    private val programBookmarkProgramUseCase: BookmarkProgramUseCase
) : BaseEventViewModel<ProgramPlaylistViewState>() {

    private lateinit var viewId: String

    /**
     * Holds at most one pending reload; it is disposed before every load and before it is
     * re-armed.
     */
    private var autoPlayTimer: Disposable? = null

    private var bookmarkSubscription: Disposable? = null

    fun initialize(viewId: String) {
        this.viewId = viewId

        // Disposing the previous subscription keeps repeated initialize calls from stacking
        // duplicate bookmark listeners.
        bookmarkSubscription?.dispose()
        bookmarkSubscription = eventsRepository.programBookmarkStream()
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onNext = ::onProgramBookmarkChanged)
            .track()
    }

    fun loadPlaylist(sessionId: String?) {
        autoPlayTimer?.dispose()
        autoPlayTimer = null

        // While loading, the previous session and playlist are cleared.
        postState(ProgramPlaylistViewState(session = null, playlist = listOf(), isLoading = true))

        // The query reaches back 12 hours, so sessions still running are included; the filter
        // below then drops any that have already ended.
        eventsRepository
            .getProgramPlaylist(viewId, dateProvider.now().minusHours(12))
            .subscribeOn(schedulerProvider.ioScheduler)
            .map { data ->
                data.root.plannings.nodes.map {
                    // Keeps only basic info; the other detail fields are replaced with empty or
                    // placeholder values.
                    Program
                        .from(it.fragments.programBasicInfo)
                        .copy(
                            tags = null,
                            bravano = listOf(),
                            attendeesLimit = -1,
                            attendeesCount = 0,
                            description = null,
                            aggregation = null
                        )
                }.filter { program -> program.endsAt.isAfter(dateProvider.now()) }
            }
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(
                onError = ::onPlaylistLoadError,
                onSuccess = { program ->
                    showPlaylist(program, sessionId)
                }
            )
    }

    /**
     * Each program the toggle emits is applied to the playlist by its id and bookmark flag.
     */
    fun toggleBookmark(program: Program) {
        programBookmarkProgramUseCase
            .toggleBookmarkProgram(program)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(
                onNext = { onProgramBookmarkChanged(it.id to it.isBookmarked) },
                onError = ::onProgramBookmarkError
            )
    }

    private fun showPlaylist(
        playlist: List<Program>,
        sessionId: String?
    ) {
        // If sessionId is "b" and no program has that id, the first program is used; an empty
        // playlist gives null, so no timer is set.
        val session = sessionId?.let { playlist.firstOrNull { it.id == sessionId } } ?: playlist.firstOrNull()

        // If the selected session hasn't ended yet, reload the playlist
        // 3 seconds after it ends so the next session plays automatically.
        autoPlayTimer?.dispose()

        // For example, a session ending at 10:00:00 with now at 09:59:50 gives diff 10 + 3 = 13
        // seconds. A session that has already ended yields null, which leaves no timer.
        autoPlayTimer = session?.endsAt
            ?.takeIf { dateProvider.now().isBefore(it) }
            ?.let { sessionEndsAt ->
                val diff = (sessionEndsAt.toEpochSecond() - dateProvider.now().toEpochSecond()) + 3
                Logger.info("Setting auto play for next session in $diff seconds")

                // When the timer fires, the ended session has been filtered out, so
                // loadPlaylist(null) falls back to the next program.
                Completable
                    .timer(diff, TimeUnit.SECONDS, schedulerProvider.mainScheduler)
                    .subscribeBy(
                        onComplete = {
                            loadPlaylist(sessionId = null)
                        }
                    )
            }

        // isLoading takes its default of false, so posting this ends the loading state.
        postState(
            ProgramPlaylistViewState(
                session = session,
                playlist = playlist,
                isEmpty = playlist.isEmpty()
            )
        )
    }

    private fun onPlaylistLoadError(error: Throwable) {
        Logger.error(error, "Error loading playlist")
        val message = exceptionHandler.getErrorMessage(error)
        // Keeps the current session and playlist and only ends loading with a message.
        postState(
            state.copy(
                isLoading = false,
                errorMessage = message
            )
        )
    }

    /**
     * data.first is a program id and data.second its new flag; an id not in the playlist leaves
     * every entry unchanged.
     */
    private fun onProgramBookmarkChanged(data: Pair<String, Boolean>) {
        val playlist = state.playlist.map {
            if (it.id == data.first) {
                it.copy(
                    isBookmarked = data.second
                )
            } else {
                it
            }
        }

        postState(
            state.copy(
                errorMessage = null,
                playlist = playlist
            )
        )
    }

    private fun onProgramBookmarkError(error: Throwable) {
        Logger.error(error, "Error bookmarking program")
        val message = exceptionHandler.getErrorMessage(error)
        // Unlike the load error, this also passes the throwable to postState.
        postState(
            state.copy(
                errorMessage = message
            ),
            error = error
        )
    }
}
