package com.dravono.apps.android.ui.notification.request.meeting

import appstate.AppStateManager
import com.dravono.apps.android.ui.notification.request.NotificationRequestListBase
import com.dravono.apps.android.ui.notification.request.RequestsViewState
import com.dravono.apps.android.ui.notification.request.model.MeetingRequestModel
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.NotificationCounter
import io.reactivex.rxjava3.core.Observable
import model.InputItem
import model.RequestState
import pagination.CursorPaginatedListResponse

/** The meeting requests the user received, page by page, each in its event. */
class MeetingRequestsViewModel(
    notificationRepository: NotificationCounter,
    appStateManager: AppStateManager,
    private val eventCache: EventCache,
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
        notificationRepository.getMeetingRequests(limit, after).map { page ->
            CursorPaginatedListResponse(page.hasNextPage, page.hasPreviousPage, page.startCursor, page.endCursor,
                page.totalCount, page.unseenCount, page.items.map { MeetingRequestModel.create(it, eventCache) })
        }
}
