/*
 * Supplies meeting-request pages to the shared request-list logic in the same way as the
 * connection list, but with MeetingItem rows. Each fetched page keeps its cursors, paging flags
 * and counts. Each request goes through MeetingRequestModel.create with the injected EventCache,
 * so its event is the cached one when the app holds it. A request without an asker makes create
 * throw, which fails that page's observable.
 */
package com.dravono.apps.android.ui.notification.request.meeting

import appstate.AppStateManager
import com.dravono.apps.android.ui.notification.request.RequestListViewModel
import com.dravono.apps.android.ui.notification.request.model.MeetingRequestModel
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.NotificationCounter
import io.reactivex.rxjava3.core.Observable
import model.InputItem
import pagination.CursorPaginatedListResponse

/** The meeting requests the user received, page by page, each in its event. */
class MeetingRequestsViewModel(
    notificationRepository: NotificationCounter,
    appStateManager: AppStateManager,
    private val eventCache: EventCache,
) : RequestListViewModel(notificationRepository, appStateManager) {

    override fun nextPageObservable(limit: Int, after: String?): Observable<CursorPaginatedListResponse<InputItem>> =
        notificationRepository.getMeetingRequests(limit, after).map { page ->
            CursorPaginatedListResponse(page.hasNextPage, page.hasPreviousPage, page.startCursor, page.endCursor,
                page.totalCount, page.unseenCount, page.items.map { MeetingRequestModel.create(it, eventCache) })
        }
}
