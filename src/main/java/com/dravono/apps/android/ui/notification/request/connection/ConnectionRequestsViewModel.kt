/*
 * Supplies connection-request pages to the shared request-list logic. Each page fetched with the
 * given limit and after cursor keeps its cursors, paging flags and counts unchanged, and each
 * request becomes an InputItem through ConnectionRequestModel.create. A request with neither event
 * person nor user makes create throw inside map, which ends that page's observable with an error.
 */
package com.dravono.apps.android.ui.notification.request.connection

import appstate.AppStateManager
import com.dravono.apps.android.ui.notification.request.RequestListViewModel
import com.dravono.apps.android.ui.notification.request.model.ConnectionRequestModel
import com.dravono.apps.core.data.NotificationCounter
import io.reactivex.rxjava3.core.Observable
import model.InputItem
import pagination.CursorPaginatedListResponse

/** The connection requests the user received, page by page. */
class ConnectionRequestsViewModel(
    notificationRepository: NotificationCounter,
    appStateManager: AppStateManager,
) : RequestListViewModel(notificationRepository, appStateManager) {

    override fun nextPageObservable(limit: Int, after: String?): Observable<CursorPaginatedListResponse<InputItem>> =
        notificationRepository.getConnectionRequests(limit, after).map { page ->
            CursorPaginatedListResponse(page.hasNextPage, page.hasPreviousPage, page.startCursor, page.endCursor,
                page.totalCount, page.unseenCount, page.items.map(ConnectionRequestModel::create))
        }
}
