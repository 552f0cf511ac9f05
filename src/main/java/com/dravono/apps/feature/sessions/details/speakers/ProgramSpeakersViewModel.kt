/*
 * Loads the speakers of one program page by page, using the cursor from the paging base, and turns
 * them into list items. Each page load first appends loading placeholders and then replaces them
 * with merged results. mergePages drops every item that is not a person, removes duplicate ids,
 * and groups people by type under headers. On error, the placeholders are removed and an error
 * message is posted.
 */
package com.dravono.apps.feature.sessions.details.speakers

import android.content.Context
import app.contact.view.SimpleEventPerson
import app.people.Header
import app.people.PeopleListItem as PersonItem
import app.people.ScreenClassIdKey
import app.people.ScreenClassIdKey.repeat
import app.text.toEventPersonModel as toEventPerson
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingViewModel
import timber.log.Timber
import paging.Page
import pagination.CursorPaginatedListResponse
import resources.R

class ProgramSpeakersViewModel(
    private val context: Context
) : PagingViewModel<
        PersonItem,
        ListState<PersonItem>>() {
    /**
     * Must be set by the fragment before the first page request.
     */
    lateinit var programId: String

    override fun getInitialState() = ListState<PersonItem>(listOf())

    /**
     * currentKey is passed as an optional cursor; each response is mapped to a Page of person
     * items.
     */
    override fun nextPageObservable() =
        eventsRepository
            .getProgramPeople(
                programId = programId,
                cursor = Core_CursorPaginationInput(Input.optional(currentKey)))
            .map(::toSpeakerItems)

    private fun toSpeakerItems(page: CursorPaginatedListResponse<BasicEventPersonInfo>): Page<PersonItem> {
        return page.toPage { it.toEventPerson() }
    }

    override fun onNextPageStart() {
        super.onNextPageStart()
        val currentState = state.items
        // append loading placeholders unless the list already ends with one
        val hasLast = currentState.lastOrNull() is ScreenClassIdKey
        // A refresh adds 7 placeholders and a next page adds 1. For example, [A, B] becomes [A, B,
        // placeholder].
        val newState = if (hasLast) currentState else currentState + ScreenClassIdKey.repeat(if (isRefreshing) 7 else 1)
        postState(ListState(newState, isRefreshing))
    }

    override fun onItemsLoaded(items: List<PersonItem>) {
        postState(ListState(items))
    }

    override fun onPageError(throwable: Throwable) {
        Timber.d(throwable, "Error fetching attendees next page")
        // Removing the placeholders keeps the loaded people visible next to the error.
        val itemsWithoutShimmer = state.items
            .filterNot { it is ScreenClassIdKey }
        postState(
            ListState(
                items = itemsWithoutShimmer,
                isRefreshing = false,
                error = exceptionHandler.messageFor(throwable))
        )

    }

    // intentionally does nothing for this list
    fun onVisibleItemsChanged(firstVisiblePosition: Int, lastVisiblePosition: Int) {}

    /**
     * Overridden to do nothing.
     */
    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    /**
     * Example: current [Header(Host), p1 Host] plus new [p1, p2 type null] gives persons p1 and p2
     * (the duplicate p1 is dropped and the first copy kept). These form the groups Host:[p1] and
     * null:[p2], which produce [Header(Host), p1, Header(common_speakers), p2]. Groups keep the
     * order in which each type first appears.
     */
    override fun mergePages(current: List<PersonItem>, new: List<PersonItem>) =
        (current.asSequence() + new)
            .filterIsInstance<SimpleEventPerson>()
            .distinctBy { it.id }
            .groupBy { it.type }
            .map { (type, people) ->
                listOf(Header(type ?: context.getString(
                    R.string.common_speakers))) + people
            }
            .flatten().let {
                // hide header if only one section
                val headersCount = it.count { it is Header }
                // With exactly one group, its header is removed, leaving a flat list.
                if (headersCount == 1) it.filterNot { it is Header } else it
            }
}
