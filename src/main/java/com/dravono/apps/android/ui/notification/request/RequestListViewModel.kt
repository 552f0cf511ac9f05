package com.dravono.apps.android.ui.notification.request

import appstate.AppStateManager
import com.dravono.apps.core.data.NotificationCounter
import model.InputItem
import model.RequestState

/** A request list's view model: its state is [RequestsViewState]; each kind supplies its pages. */
abstract class RequestListViewModel(
    notificationRepository: NotificationCounter,
    appStateManager: AppStateManager,
) : NotificationRequestListBase<InputItem, RequestsViewState>(notificationRepository, appStateManager) {

    init {
        setState(RequestsViewState())
    }

    /** Requests answered elsewhere leave the list from now on, and the first page loads. */
    fun start() {
        observeObsoleteRequests()
        loadNextPage()
    }

    override fun postState(totalCount: Int, unseenCount: Int, isLoading: Boolean, items: List<InputItem>, errorMessage: String?) {
        setState(RequestsViewState(items, totalCount, unseenCount, isLoading, errorMessage))
    }

    override fun InputItem.copyWithState(viewState: RequestState, isRead: Boolean): InputItem =
        copyWithState(viewState, isRead)
}
