/*
 * Loads people page by page from UserRepository for userId and keeps them in one ListState. While
 * a page loads, placeholder entries trail the list. Each stage of a page has its own hook:
 * onNextPageStart adds placeholders, nextPageObservable fetches, mergePages combines old and new
 * items, and onPageError removes the placeholders again. userId has to be set before any page is
 * fetched.
 */
package com.dravono.apps.feature.people.connection

import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingViewModel
import app.contact.view.SimpleUser
import app.text.repeatedList
import app.text.toUserModel as toSimpleUser
import logging.Logger
import io.reactivex.rxjava3.core.Observable
import paging.Page
import app.people.PeopleListItem as PersonItem
import app.people.ScreenClassIdKey

class CommonConnectionsViewModel(
    private val userRepository: UserRepository,
) : PagingViewModel<PersonItem, ListState<PersonItem>>() {

    /**
     * The fragment sets this in onAttach. If it is read in nextPageObservable before then, it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var userId: String

    private val emptyItems = ListState<PersonItem>(emptyList())

    override fun getInitialState(): ListState<PersonItem> =
        emptyItems


    /**
     * Example: current [A, B, placeholder] and new [B, C] give [A, B, C]. The filter drops
     * placeholders and any other item that is not a SimpleUser, and distinctBy keeps the first
     * item for each id, so the earlier copy of B wins.
     */
    override fun mergePages(
        current: List<PersonItem>,
        new: List<PersonItem>
    ): List<PersonItem> {
        // Keeps only loaded users of the current list, then appends the new page without duplicates
        return current
            .asSequence()
            .filter { it is SimpleUser }
            .plus(new)
            .distinctBy { it.id }
            .toList()
    }

    override fun onItemsLoaded(items: List<PersonItem>) {
        setState(ListState(items))
    }

    override fun onNextPageStart() {
        super.onNextPageStart()
        // Appends loading placeholders unless they are already shown
        val currentItems = state.items.let {
            if (it.lastOrNull() is ScreenClassIdKey) {
                it
            } else {
                // A refresh shows 7 placeholder rows and any later page only one, so a list [A, B]
                // without a refresh becomes [A, B, ScreenClassIdKey].
                val count = if (isRefreshing) 7 else 1
                it + repeatedList(ScreenClassIdKey, count)
            }
        }
        setState(ListState(currentItems, isRefreshing))
    }

    override fun onPageError(throwable: Throwable) {
        Logger.logError(throwable, "Error fetching members next page")
        val message = exceptionHandler.messageFor(throwable)
        // Placeholders are removed so that a failed page leaves only the loaded items, and the
        // mapped error message goes into the new state.
        val currentItems = state.items.filterNot { it is ScreenClassIdKey }
        setState(ListState(currentItems, false, message))
    }

    override fun notifyItemsInserted(positionStart: Int, itemCount: Int) {}

    override fun nextPageObservable(): Observable<Page<PersonItem>> {
        // currentKey picks the page to fetch, and each result goes through toPage and then
        // toPersonPage.
        return userRepository.findCommonConnections(userId, currentKey)
            .map { page ->
                page.toPage().toPersonPage()
            }
    }

    /**
     * Converts each BasicUserInfo with toSimpleUser and casts the result to the list item type.
     */
    private fun Page<BasicUserInfo>.toPersonPage(): Page<PersonItem> {
        return mapNotNull { basicUserInfo -> basicUserInfo.toSimpleUser() as PersonItem }
    }
}
