package com.dravono.apps.feature.people.list.list

import app.people.PeopleListItem
import app.people.ScreenClassIdKey
import app.text.repeatedList
import app.text.toEventPersonModel
import com.dravono.apps.android.coreapi.OnlinePeopleQuery
import com.dravono.apps.core.data.toPageFromBis
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingViewModel
import io.reactivex.rxjava3.core.Observable
import logging.logError
import paging.Page

/**
 * The people of an event's people list who are online now, page after page. The view id must be
 * set before the first page is asked for.
 */
class OnlinePeopleViewModel : PagingViewModel<PeopleListItem, ListState<PeopleListItem>>() {

    private lateinit var viewId: String

    fun setViewId(viewId: String) {
        this.viewId = viewId
    }

    override fun getInitialState(): ListState<PeopleListItem> = ListState()

    override fun nextPageObservable(): Observable<Page<PeopleListItem>> =
        eventsRepository.getOnlinePeople(viewId, currentKey, PAGE_SIZE).map { it.toPage() }

    /** Placeholders of the page being loaded are dropped; a person already shown keeps its row. */
    override fun mergePages(current: List<PeopleListItem>, new: List<PeopleListItem>): List<PeopleListItem> =
        (current.filterNot { it is ScreenClassIdKey } + new).distinctBy { it.id }

    override fun onNextPageStart() {
        super.onNextPageStart()
        // A refresh shows several placeholder rows, a further page one; they never stack.
        val items = state.items.takeIf { it.lastOrNull() is ScreenClassIdKey }
            ?: state.items + repeatedList(ScreenClassIdKey, if (isRefreshing) 7 else 1)
        setState(ListState(items, isRefreshing))
    }

    override fun onItemsLoaded(items: List<PeopleListItem>) {
        setState(ListState(items))
    }

    override fun onPageError(throwable: Throwable) {
        logError(throwable, "Error fetching online people")
        setState(ListState(state.items.filterNot { it is ScreenClassIdKey }, false, exceptionHandler.messageFor(throwable)))
    }

    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    private fun OnlinePeopleQuery.Data.toPage(): Page<PeopleListItem> = toPageFromBis(
        view.onlinePeople.pageInfo.fragments.pageInfoBis,
        view.onlinePeople.nodes.map { it.fragments.basicEventPersonInfo.toEventPersonModel() },
        view.onlinePeople.totalCount
    )

    private companion object {
        const val PAGE_SIZE = 30
    }
}
