/*
 * Pages a session's attendees twenty at a time, keyed by the current cursor, once setArgs has
 * given the session and the event. Placeholder rows are appended while a page loads. Merging and
 * errors strip those placeholders again, and a merge drops rows whose id repeats.
 */
package programattendees

import app.people.PeopleListItem
import app.people.ScreenClassIdKey
import app.text.toEventPersonModel
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingViewModel
import io.reactivex.rxjava3.core.Observable
import logging.Logger
import paging.Page

/**
 * The people attending a session, a page at a time.
 */
class ProgramAttendeesViewModel : PagingViewModel<PeopleListItem, ListState<PeopleListItem>>() {

    /**
     * Unset until setArgs runs, so asking for a page before then throws.
     */
    private lateinit var programId: String

    /** Must be called before the first page is asked for. */
    fun setArgs(programId: String, eventId: String) {
        this.programId = programId
        setEventId(eventId)
    }

    override fun nextPageObservable(): Observable<Page<PeopleListItem>> =
        eventsRepository
            .getProgramAttendees(
                requireEventId(),
                programId,
                Core_CursorPaginationInput(after = Input.optional(currentKey), first = Input.optional(PAGE_SIZE))
            )
            .map { response -> response.toPage<PeopleListItem> { it.toEventPersonModel() } }

    override fun onNextPageStart() {
        super.onNextPageStart()
        // Placeholders while loading: a screenful on a refresh, one row for a next page.
        val items = state.items
        // Checking the last row stops a second start from adding more placeholders while some are
        // already shown.
        if (items.lastOrNull() !is ScreenClassIdKey) {
            // Seven placeholders on a refresh, one when only the next page is coming.
            postState(ListState(items + List(if (isRefreshing) 7 else 1) { ScreenClassIdKey }, isRefreshing))
        }
    }

    override fun onItemsLoaded(items: List<PeopleListItem>) {
        postState(ListState(items))
    }

    /**
     * Drops the placeholders, then keeps the first row for each id, so an attendee repeated on a
     * later page stays where it was first shown.
     */
    override fun mergePages(current: List<PeopleListItem>, new: List<PeopleListItem>): List<PeopleListItem> =
        (current + new).filterNot { it is ScreenClassIdKey }.distinctBy { it.id }

    override fun onPageError(throwable: Throwable) {
        Logger.error(throwable, "Error fetching the session's attendees")
        // On failure the placeholders go, the loaded rows stay, loading is turned off and the
        // error message is set.
        postState(ListState(state.items.filterNot { it is ScreenClassIdKey }, false, exceptionHandler.messageFor(throwable)))
    }

    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    override fun getInitialState() = ListState<PeopleListItem>()

    private companion object {
        const val PAGE_SIZE = 20
    }
}
