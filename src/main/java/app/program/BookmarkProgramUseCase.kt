/*
 * Toggles a program's bookmark for the signed-in user and emits each state the UI should show.
 * toggleBookmarkProgram checks login, attendance of the cached event and network availability in
 * that order, and returns an error Observable at the first failed check. Otherwise it emits an
 * optimistic copy first, then the server's result mapped by applyBookmarkResult. If the request
 * fails, it emits the unchanged program instead.
 */
package app.program

import app.error.EventAccessException
import app.error.LoginRequiredException
import app.rx.onErrorReturnValue
import appstate.AppStateManager
import com.dravono.apps.android.coreapi.notifications.ToggleBookmarkProgramMutation
import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.data.SessionManager
import io.reactivex.rxjava3.core.Observable
import java.net.UnknownHostException

class BookmarkProgramUseCase(
    private val appStateManager: AppStateManager,
    private val sessionManager: SessionManager,
    private val eventsRepository: ProgramsRepository
) {

    fun toggleBookmarkProgram(program: Program): Observable<Program> {
        if (!sessionManager.isLoggedIn) {
            return Observable.error(LoginRequiredException())
        }
        // Programs without an eventId, or whose event isn't cached, skip the attendance check.
        val event = program.eventId?.let { eventsRepository.getCachedEvent(it) }
        if (event != null && !event.isAttending) {
            return Observable.error(EventAccessException(eventId = event.id, event = event))
        }
        if (!appStateManager.isNetworkAvailable()) {
            return Observable.error(UnknownHostException())
        }

        // Optimistically update the bookmark state so that the user gets immediate feedback
        val attendeeCountDiff = if (program.isBookmarked) -1 else +1
        // Example: a bookmarked program with 10 attendees is shown as not bookmarked with 9 until
        // the server answers.
        val updatedProgram = program.copy(
            isBookmarked = !program.isBookmarked,
            attendeesCount = program.attendeesCount + attendeeCountDiff
        )

        // startWithItem emits the optimistic copy before the request completes; onErrorReturnValue
        // then emits the original program, which undoes the optimistic change when the request
        // fails.
        return eventsRepository.toggleProgramBookmark(program.id)
            .map { data -> applyBookmarkResult(program, data) }
            .toObservable()
            .startWithItem(updatedProgram)
            .onErrorReturnValue(program) // Return to initial state on error
    }

    /**
     * The server's values replace both fields instead of adjusting them by one, so the final state
     * comes from the server even when it differs from the optimistic guess.
     */
    private fun applyBookmarkResult(program: Program, data: ToggleBookmarkProgramMutation.Data): Program {
        val planning = data.core_bookmarkPlanning
        return program.copy(
            isBookmarked = planning.isBookmarked,
            attendeesCount = planning.totalAttendees
        )
    }
}
