package com.dravono.apps.android.ui.notification.request.connection

import appstate.AppStateManager
import com.dravono.apps.android.ui.notification.request.NotificationRequestListBase
import com.dravono.apps.android.ui.notification.request.RequestsViewState
import com.dravono.apps.android.ui.notification.request.model.ConnectionRequestModel
import com.dravono.apps.core.data.NotificationCounter
import io.reactivex.rxjava3.core.Observable
import model.InputItem
import model.RequestState
import pagination.CursorPaginatedListResponse

/** The connection requests the user received, page by page. */
class ConnectionRequestsViewModel(
    notificationRepository: NotificationCounter,
    appStateManager: AppStateManager,
) : NotificationRequestListBase<InputItem, RequestsViewState>(notificationRepository, appStateManager) {

    init {
        setState(RequestsViewState())
        observeObsoleteRequests()
    }

    override fun postState(totalCount: Int, unseenCount: Int, isLoading: Boolean, items: List<InputItem>, errorMessage: String?) {
        setState(RequestsViewState(items, totalCount, unseenCount, isLoading, errorMessage))
    }

    override fun InputItem.copyWithState(viewState: RequestState, isRead: Boolean): InputItem =
        copyWithState(viewState, isRead)

    override fun nextPageObservable(limit: Int, after: String?): Observable<CursorPaginatedListResponse<InputItem>> =
        notificationRepository.getConnectionRequests(limit, after).map { page ->
            CursorPaginatedListResponse(page.hasNextPage, page.hasPreviousPage, page.startCursor, page.endCursor,
                page.totalCount, page.unseenCount, page.items.map(ConnectionRequestModel::create))
        }
}
