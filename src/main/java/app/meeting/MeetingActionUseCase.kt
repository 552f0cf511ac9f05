/*
 * Turns accept, decline and cancel actions on a BookedMeeting into Observables of BookedMeeting
 * for the UI. Each first checks AppStateManager for a network and fails fast if there is none,
 * otherwise calls the matching ProgramsRepository method, emits a loading copy of the meeting
 * first, and supplies the untouched meeting to onErrorReturnValue.
 */
package app.meeting

import com.dravono.apps.android.coreapi.AcceptMeetingMutation
import com.dravono.apps.core.data.ProgramsRepository
import io.reactivex.rxjava3.core.Observable
import app.rx.onErrorReturnValue
import appstate.AppStateManager
import java.net.UnknownHostException

class MeetingActionUseCase(private val eventsRepository: ProgramsRepository, private val stateManager: AppStateManager)
{

    fun accept(meeting: BookedMeeting): Observable<BookedMeeting>
    {
        // With no network the repository is never called and the subscriber gets an
        // UnknownHostException error, not the fallback meeting.
        if (!stateManager.isNetworkAvailable())
        {
            return Observable.error(UnknownHostException())
        }

        // The loading copy is emitted before the repository result; on success the result is
        // mapped to a confirmed meeting with isLoading cleared.
        return eventsRepository.acceptMeeting(meeting.id)
                .map { data -> withConfirmedStatus(meeting, data) }
                .toObservable()
                .startWithItem(meeting.copy(isLoading = true))
                .onErrorReturnValue(meeting)
    }

    fun decline(meeting: BookedMeeting): Observable<BookedMeeting>
    {
        if (!stateManager.isNetworkAvailable())
        {
            return Observable.error(UnknownHostException())
        }

        // Unlike accept, no map step builds a finished meeting here; the loading copy is the only
        // item this method creates itself.
        return eventsRepository.declineMeeting(meeting.id)
                .toObservable<BookedMeeting>()
                .startWithItem(meeting.copy(isLoading = true))
                .onErrorReturnValue(meeting)
    }

    fun cancel(meeting: BookedMeeting): Observable<BookedMeeting>
    {
        if (!stateManager.isNetworkAvailable())
        {
            return Observable.error(UnknownHostException())
        }

        return eventsRepository.cancelMeeting(meeting.id)
                .toObservable<BookedMeeting>()
                .startWithItem(meeting.copy(isLoading = true))
                .onErrorReturnValue(meeting)
    }

    /**
     * Ignores the repository response and sets CONFIRMED with isLoading false on a copy of the
     * meeting passed in.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun withConfirmedStatus(meeting: BookedMeeting, data: AcceptMeetingMutation.Data): BookedMeeting
    {
        return meeting.copy(isLoading = false,
                status = BookedMeetingStatus.CONFIRMED)
    }
}
