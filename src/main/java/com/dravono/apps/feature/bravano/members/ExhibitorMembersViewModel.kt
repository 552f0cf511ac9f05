package com.dravono.apps.feature.bravano.members

import app.contact.view.SimpleEventPerson
import app.people.PeopleListItem as PersonItem
import app.people.ScreenClassIdKey
import app.people.ScreenClassIdKey.repeat
import app.text.toEventPersonModel as toEventPerson
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingViewModel
import paging.Page
import timber.log.Timber

/** Pages through the members of an exhibitor's team. */
class ExhibitorMembersViewModel : PagingViewModel<PersonItem, ListState<PersonItem>>() {

    /** Must be set before the first page is asked for. */
    lateinit var exhibitorId: String

    fun initialize(exhibitorId: String, eventId: String) {
        this.exhibitorId = exhibitorId
        setEventId(eventId)
    }

    override fun getInitialState() = ListState<PersonItem>(listOf())

    override fun nextPageObservable() =
        eventsRepository.getExhibitorPeople(exhibitorId, requireEventId(), currentKey, PAGE_SIZE)
            .map { page -> page.toPage { it.toEventPerson() as PersonItem } }

    override fun onNextPageStart() {
        super.onNextPageStart()
        // Placeholders at the end while a page loads: a screenful on refresh, one for a further page.
        val items = state.items
        if (items.lastOrNull() !is ScreenClassIdKey) {
            setState(ListState(items + ScreenClassIdKey.repeat(if (isRefreshing) 7 else 1), isRefreshing))
        }
    }

    override fun onItemsLoaded(items: List<PersonItem>) {
        setState(ListState(items))
    }

    override fun onPageError(throwable: Throwable) {
        Timber.d(throwable, "Error fetching exhibitor members")
        setState(ListState(state.items.filterNot { it is ScreenClassIdKey }, false, exceptionHandler.messageFor(throwable)))
    }

    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    /** Each member once, placeholders dropped. */
    override fun mergePages(current: List<PersonItem>, new: List<PersonItem>): List<PersonItem> =
        (current + new).filterIsInstance<SimpleEventPerson>().distinctBy { it.id }

    private companion object {
        const val PAGE_SIZE = 30
    }
}
