/*
 * Toggles an exhibitor bookmark optimistically. It checks login, then event attendance, then
 * network. On success it emits the flipped exhibitor at once and then the repository's result.
 * Every branch, including the three precondition errors, ends in onErrorReturnValue with the
 * original exhibitor.
 */
package app.exhibitor

import app.error.EventAccessException
import app.error.LoginRequiredException
import app.bravano.Exhibitor
import app.rx.onErrorReturnValue
import appstate.AppStateManager
import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.data.SessionManager
import io.reactivex.rxjava3.core.Observable
import java.net.UnknownHostException

/** Toggles exhibitor bookmarks */
class ToggleExhibitorBookmark constructor(
    private val stateManager: AppStateManager,
    private val sessionManager: SessionManager,
    private val eventsRepository: ProgramsRepository
) {

  fun toggleExhibitorBookmark(exhibitor: Exhibitor): Observable<Exhibitor> {
    // This is the cached event only. When it is null, the attendance check is skipped and the
    // toggle goes on to the network check.
    val event = eventsRepository.getCachedEvent(exhibitor.eventId)
    val bookmarkObservable = when {
      !sessionManager.isLoggedIn -> Observable.error<Exhibitor>(LoginRequiredException())
      event != null && !event.isAttending -> Observable.error<Exhibitor>(EventAccessException(eventId = event.id, event = event))
      stateManager.isNetworkAvailable() -> {
        // The value the repository emits becomes bookmarked, so the last emission reflects the
        // server's answer rather than the local flip.
        val updateExhibitorWithId = eventsRepository
            .toggleExhibitorBookmark(exhibitor.id)
            .map { exhibitor.copy(bookmarked = it) }
        // startWithItem puts the flipped copy first. For example, an exhibitor with
        // bookmarked=false yields true, then whatever the repository returns.
        updateExhibitorWithId.toObservable().startWithItem(exhibitor.copy(bookmarked = !exhibitor.bookmarked))
      }
      else -> Observable.error<Exhibitor>(UnknownHostException())
    }
    return bookmarkObservable.onErrorReturnValue(exhibitor)
  }

}
