/*
 * Drives a paged notification list that shows up to two horizontal request groups (connection and
 * meeting requests), a header with the unseen-activity count, and then activity items. For each
 * network page, storeRequests runs first to replace the request groups. toPageResponse then
 * updates the unseen counter and the mark-as-read flag, and mergePages rebuilds the list. Every
 * later change works the same way: it changes the stored groups or counters, then calls buildItems
 * on the current activity items, so groups and header always come before activities. In-flight
 * accept/reject ids are kept in updatedRequests so the request-update stream does not remove those
 * requests while their call is pending.
 */
package com.dravono.apps.android.ui.notification

import android.content.res.Resources
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.notifications.NotificationsQuery
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.notification.request.model.ConnectionRequestModel
import com.dravono.apps.android.ui.notification.request.model.MeetingRequestModel
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.NotificationCounter
import com.dravono.apps.core.data.toPaginatedListResponse
import com.dravono.apps.core.ui.base.list.PagingViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.text.replaceAt
import logging.Logger
import app.activities.Activity as NotificationActivity
import app.activities.RatingItem
import model.InputItem as Request
import model.RequestState
import paging.Page
import app.util.nullIfEmptyCollection

class NotificationListViewModel(
    private val res: Resources,
    private val eventsMemoryCache: EventCache,
    private val notificationRepository: NotificationCounter,
    private val notificationMapper: NotificationMapper
) : PagingViewModel<NotificationItem, NotificationsViewState>() {

    override fun getInitialState() =
        NotificationsViewState(emptyList())

    /**
     * The request groups built from the most recent page; they are overwritten on every page load
     * and are null when that page returned no requests of the kind.
     */
    private var meetingRequests: HorizontalRequestGroup? = null
    private var connectionRequests: HorizontalRequestGroup? = null
    /**
     * Starts as the server's unseen-activity total for the latest page and is only decremented
     * locally when an activity goes from unseen to seen.
     */
    private var unseenActivityCount = 0
    /**
     * Becomes true once any loaded activity is unseen, stays true across later pages, and is reset
     * only by onMarkAsSeen.
     */
    private var displayMarkAsRead = false

    private val activitiesHeader: String = res.getString(R.string.notifications_header_activities)
    /**
     * Holds ids with an accept or reject call in flight. It is added to and removed from around
     * those calls and read in the update-stream filter, which may run on different threads, hence
     * every access is synchronized.
     */
    private val updatedRequests = HashSet<String>()

    /**
     * Both streams are subscribed after the base class has set up its own events.
     */
    override fun subscribeToEvents() {
        super.subscribeToEvents()

        observeRatedSessions()
        observeObsoleteRequests()
    }

    override fun loadNextPage() {
        // When logged out, no page is requested: the list becomes empty and false is passed in the
        // position where onPageError passes isLoggedIn().
        if (!isLoggedIn()) {
            setState(
                NotificationsViewState(
                    emptyList(),
                    false
                )
            )
            return
        }
        super.loadNextPage()
    }

    // region Next page loading
    override fun nextPageObservable(): Observable<Page<NotificationItem>> =
        notificationRepository.getNotificationsData(currentKey)
            .observeOn(schedulerProvider.mainScheduler)
            .doOnNext { storeRequests(it) }
            .map { data -> data.toPageResponse() }

    /**
     * With the reset list [RequestsSkeletonItem, ActivitySkeletonItem, ActivitySkeletonItem], the
     * result is [RequestsSkeletonItem, ActivitySkeletonItem]; the other state fields fall back to
     * their defaults.
     */
    override fun onNextPageStart() {
        // Drops the first loading placeholder only
        setState(
            NotificationsViewState(
                items = state.items - ActivitySkeletonItem
            )
        )
    }

    override fun onItemsLoaded(items: List<NotificationItem>) {
        // Replaces the whole state, so any error message or other non-default field is cleared.
        setState(NotificationsViewState(items))
    }

    override fun onPageError(throwable: Throwable) {
        Logger.exception(throwable, "Error fetching new page!")
        val errorMessage = exceptionHandler.getErrorMessage(throwable)
        // Both kinds of skeleton are removed so only real items stay on screen alongside the
        // error.
        setState(
            NotificationsViewState(
                state.items.filter { it !is RequestsSkeletonItem }.filter { it !is ActivitySkeletonItem },
                isLoggedIn(),
                false,
                errorMessage
            )
        )
    }

    override fun onResetStart() {
        // Placeholders shown until the first page arrives; onNextPageStart and onPageError strip
        // them.
        setState(
            NotificationsViewState(
                listOf(
                    RequestsSkeletonItem,
                    ActivitySkeletonItem,
                    ActivitySkeletonItem,
                ),
                true
            )
        )
    }

    /**
     * Does nothing; every list change in this class reaches the view through setState with a fully
     * rebuilt list.
     */
    override fun notifyItemsInserted(startIndex: Int, newItemsCount: Int) {}

    override fun mergePages(
        current: List<NotificationItem>,
        new: List<NotificationItem>
    ): List<NotificationItem> {
        // Only activities survive the merge; old groups, headers and skeletons are dropped, and a
        // duplicated id keeps its first occurrence. For example, merged [group, header, A1, A2,
        // A2, A3] becomes [A1, A2, A3]. buildItems then adds the groups stored by storeRequests
        // for the newest page and a fresh header.
        val items = super.mergePages(current, new)
            .filterIsInstance<ActivityItem>()
            .distinctBy { it.id }

        return buildItems(items)
    }
    //endregion

    // region group requests update
    private fun storeRequests(data: NotificationsQuery.Data) {
        // Each page replaces the groups outright, so a page without connection requests removes
        // that group from the list.
        connectionRequests = data.extractConnectionRequests()
        meetingRequests = data.extractMeetingRequests()
    }

    /**
     * Returns the group unchanged when the id is not in it, which lets callers apply it to both
     * groups blindly. A null requestState keeps the current state. isUpdated can only turn isRead
     * on. unseenCount drops by one only on an unread-to-read change: an unread request in a group
     * with unseenCount 3 gives 2, and a second call leaves it at 2.
     */
    fun HorizontalRequestGroup.updateRequestInList(
        id: String,
        requestState: RequestState?,
        isUpdated: Boolean
    ): HorizontalRequestGroup {
        val requestIndex = requests.indexOfFirst { it.id == id }
        if (requestIndex < 0) return this

        val request = requests[requestIndex]
        val newRequest = request.copyWithState(requestState ?: request.state, request.isRead || isUpdated)

        val unseenCountUpdate = if (!request.isRead && isUpdated) -1 else 0
        return copy(
            requests = requests.replaceAt(requestIndex, newRequest),
            unseenCount = unseenCount + unseenCountUpdate
        )
    }

    private fun updateRequestState(
        requestId: String,
        requestState: RequestState? = null,
        isUpdated: Boolean = true,
        errorMessage: String? = null
    ) {
        // The list is rebuilt from the current activity items, so the groups and header are the
        // only parts that change.
        val items = state.items.filterIsInstance<ActivityItem>()

        // The id is applied to both groups because either one may contain it.
        connectionRequests = connectionRequests?.updateRequestInList(requestId, requestState, isUpdated)
        meetingRequests = meetingRequests?.updateRequestInList(requestId, requestState, isUpdated)
        val updatedItems = buildItems(items)

        // Only items and errorMessage are set, so a null errorMessage clears any earlier error.
        setState(
            NotificationsViewState(
                items = updatedItems,
                errorMessage = errorMessage
            )
        )
    }

    private fun onRequestError(throwable: Throwable, requestId: String) {
        Logger.error("Error accepting/rejecting requestId: $requestId")
        val errorMessage = exceptionHandler.getErrorMessage(throwable)
        // The request returns to IDLE so it can be answered again, and it stays marked read.
        updateRequestState(
            requestId,
            RequestState.IDLE,
            isUpdated = true,
            errorMessage = errorMessage
        )
    }

    private fun acceptRequestLocally(requestId: String) {
        // isUpdated is false because the LOADING step in acceptRequest already marked the request
        // read; this only sets the final state.
        updateRequestState(requestId, RequestState.ACCEPTED, isUpdated = false)
        scheduleRequestRemoval(requestId)
    }

    private fun rejectRequestLocally(requestId: String) {
        updateRequestState(requestId, RequestState.REJECTED, isUpdated = false)
        scheduleRequestRemoval(requestId)
    }

    private fun onObsoleteRequest(requestId: String) {
        val items = state.items.filterIsInstance<ActivityItem>()
        // Uses the same both-groups approach as updateRequestState, since the id may be in either
        // group.
        connectionRequests = connectionRequests?.withoutRequest(requestId)
        meetingRequests = meetingRequests?.withoutRequest(requestId)
        setState(NotificationsViewState(buildItems(items)))
    }

    private fun scheduleRequestRemoval(requestId: String) {
        // The 2500 ms delay keeps the accepted or rejected request visible before it is removed on
        // the main scheduler.
        scheduleAction(
            2500L,
            schedulerProvider.mainScheduler
        ) { onObsoleteRequest(requestId) }
    }
    //endregion

    //region Activities
    private fun updateActivities(
        activities: Array<out NotificationActivity>,
        scrollToId: String? = null
    ): Boolean {
        // An empty input leaves the state untouched and reports no change.
        if (activities.isEmpty()) {
            return false
        }

        // Only activities whose id is already in the list are replaced; unknown ids are ignored,
        // and the method returns false when none match.
        val items = state.items.filterIsInstance<ActivityItem>()
            .map { it.activity }
            .toMutableList()

        var didUpdateActivities = false
        activities.forEach { activity ->
            val index = items.indexOfFirst { it.id == activity.id }
            if (index >= 0) {
                // For example, with unseenActivityCount 4 and a listed unseen activity arriving as
                // seen, the count becomes 3; an activity that was already seen changes nothing.
                if (!items[index].seen && activity.seen) {
                    unseenActivityCount--
                }
                items[index] = activity
                didUpdateActivities = true
            }
        }
        if (didUpdateActivities) {
            setState(
                NotificationsViewState(
                    buildItems(items.map { ActivityItem(it) }),
                    isLoggedIn(),
                    false,
                    scrollToId
                )
            )
        }

        return didUpdateActivities
    }

    private fun onSessionUpdated(session: ProgramBasicInfo) {
        // Sessions without an evaluation are ignored. When no listed rating belongs to the
        // session, the array is empty and updateActivities returns early.
        val evaluation = session.evaluation ?: return
        updateActivities(
            state.items
                .filterIsInstance<ActivityItem>()
                .map { it.activity }
                .filterIsInstance<RatingItem>()
                .filter { it.program.id == session.id }
                .map {
                    it.copy(
                        comment = evaluation.comment,
                        grade = evaluation.grade.toFloat()
                    )
                }
                .toTypedArray()
        )
    }
    //endregion

    // region View List items builders
    private fun buildItems(items: Collection<NotificationItem>): List<NotificationItem> {
        // Order is fixed: connection group, meeting group (each only when present), header, then
        // activities; the header is always included.
        val list = mutableListOf<NotificationItem>()
        connectionRequests?.let { list.add(it) }
        meetingRequests?.let { list.add(it) }
        list.add(createHeaderItem())
        list.addAll(items)

        return list
    }

    private fun createHeaderItem(): Header {
        val unseenCount = unseenActivityCount

        // Example: unseenCount 3 with displayMarkAsRead true gives the header text plus a space
        // and the plural for 3, with the mark-all-read action. With the flag false, the count is
        // shown without an action. A count of zero or less gives the plain header with no action.
        val (suffix, actionText) = when {
            unseenCount > 0 && displayMarkAsRead -> {
                " " + res.getQuantityString(
                    R.plurals.notification_new_items,
                    unseenCount,
                    unseenCount
                ) to res.getString(R.string.notification_mark_all_read)
            }
            unseenCount > 0 && !displayMarkAsRead -> {
                " " + res.getQuantityString(
                    R.plurals.notification_new_items,
                    unseenCount,
                    unseenCount
                ) to null
            }
            else -> "" to null
        }

        // The header id is a fixed string, so rebuilt headers keep the same identity.
        return Header(
            "activities",
            "$activitiesHeader$suffix",
            actionText
        )
    }
    //endregion

    // region Conversion
    private fun NotificationsQuery.Data.extractConnectionRequests(): HorizontalRequestGroup? =
        connectionRequests.nodes.mapNotNull { it.fragments.connectionRequest }
            .map { ConnectionRequestModel.create(it) as Request }
            .nullIfEmptyCollection()
            ?.let { requests ->
                HorizontalRequestGroup(
                    "connection_requests",
                    res.getString(R.string.notifications_header_connection_requests),
                    requests,
                    allCount = connectionRequests.totalCount,
                    unseenCount = connectionRequestUnseenCount.totalCount
                )
            }

    /**
     * Nodes without a meeting-request fragment are dropped. An empty result yields null, so the
     * group disappears. allCount and unseenCount come from the server totals, not from the size of
     * the mapped list.
     */
    private fun NotificationsQuery.Data.extractMeetingRequests(): HorizontalRequestGroup? =
        meetingRequests.nodes.mapNotNull { it.fragments.meetingRequest }
            .map { MeetingRequestModel.create(it, eventsMemoryCache) as Request }
            .nullIfEmptyCollection()
            ?.let { requests ->
                HorizontalRequestGroup(
                    "meeting_requests",
                    res.getString(R.string.notifications_header_meeting_requests),
                    requests,
                    allCount = meetingRequests.totalCount,
                    unseenCount = meetingRequestsUnseenCount.totalCount
                )
            }

    private fun NotificationsQuery.Data.toPageResponse(): Page<NotificationItem> {
        // Overwritten with the server total on every page, which discards local decrements made
        // since the previous page.
        unseenActivityCount = activityUnseenCount.totalCount
        val items = activities.nodes.mapNotNull { node ->
            if (!displayMarkAsRead) {
                // Once true, this check is skipped. A node without an activity fragment compares
                // null to false and therefore leaves the flag false.
                displayMarkAsRead = node.fragments.activity?.seen == false
            }

            // Nodes without an activity fragment, or ones the mapper maps to null, are left out of
            // the page.
            node.fragments.activity?.let { notificationMapper.map(it) }?.let { ActivityItem(it) as NotificationItem }
        }

        // Cursors and counts come from the response page info; items holds only the activities, as
        // request groups are kept apart in the fields above.
        return activities.pageInfo.fragments.pageInfoBis.toPaginatedListResponse(
            items,
            activities.totalCount
        ).let { Page(it.hasNextPage, it.hasPreviousPage, it.startCursor, it.endCursor, it.totalCount, null, it.items) }
    }
    //endregion

    // region  Network api calls

    fun acceptRequest(requestId: String) {
        // Shows the loading state and marks the request read (decrementing its group's unseen
        // count) before the network call starts.
        updateRequestState(requestId, RequestState.LOADING, isUpdated = true)
        // The id is in updatedRequests from subscription until the call completes, fails or is
        // disposed. This stops observeObsoleteRequests from removing the request while the answer
        // is pending.
        val request = notificationRepository.respondToRequest(requestId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .doOnSubscribe { synchronized(updatedRequests) { updatedRequests.add(requestId) } }
            .doFinally { synchronized(updatedRequests) { updatedRequests.remove(requestId) } }
            .observeOn(schedulerProvider.mainScheduler)
        // On success the request shows ACCEPTED and is removed after the delay; on error it goes
        // back to IDLE with the error message.
        track(request.subscribeBy(
            onError = { onRequestError(it, requestId) },
            onComplete = { acceptRequestLocally(requestId) }))
    }

    fun rejectRequest(requestId: String) {
        // Follows the same flow as acceptRequest but calls dismissRequest and ends in the REJECTED
        // state.
        updateRequestState(requestId, RequestState.LOADING, isUpdated = true)
        val request = notificationRepository.dismissRequest(requestId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .doOnSubscribe { synchronized(updatedRequests) { updatedRequests.add(requestId) } }
            .doFinally { synchronized(updatedRequests) { updatedRequests.remove(requestId) } }
            .observeOn(schedulerProvider.mainScheduler)
        track(request.subscribeBy(
            onError = { onRequestError(it, requestId) },
            onComplete = { rejectRequestLocally(requestId) }))
    }

    fun refreshNotifications() {
        // Only asks the repository to refresh; this view model's state is not changed here.
        notificationRepository.refreshUnseenCount()
    }

    fun markAsSeen(activity: NotificationActivity) {
        // Already-seen activities produce neither a local update nor a network call.
        if (activity.seen) return

        val seenActivity = activity.withSeen(true)
        // The local update runs first, and its result is ignored, so the seen call is sent even
        // when the activity is not in the list.
        updateActivities(arrayOf(seenActivity))
        sendMarkActivitySeen(seenActivity)
    }

    fun markUnseenAsSeen() {
        val onError = { it: Throwable -> onMarkAsSeenError(it) }
        val onSuccess = {
            onMarkAsSeen()
        }

        // Sends the id of every listed activity, seen or not, as the vararg argument.
        notificationRepository.markRequestsSeen(
            *state.items.filterIsInstance<ActivityItem>().map { it.id }.toTypedArray()
        )
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(
                onError = onError,
                onComplete = onSuccess
            )
    }

    private fun onMarkAsSeen() {
        Logger.debug("All notifications marked as seen!")
        // Unlike most updates here, state.copy keeps the other state fields and only swaps in the
        // rebuilt items.
        val items =
            state.items.filterIsInstance<ActivityItem>().map { it.withUpdatedState(true) }
        // Every activity is seen now: the header loses its count and its action text.
        unseenActivityCount = 0
        displayMarkAsRead = false
        setState(
            state.copy(
                items = buildItems(items)
            )
        )
    }

    private fun onMarkAsSeenError(throwable: Throwable) {
        Logger.exception(throwable, "Error marking notifications as seen!")
        val errorMessage = exceptionHandler.getErrorMessage(throwable)
        // Items are left as they were; only the error message is set.
        setState(
            state.copy(
                errorMessage = errorMessage
            )
        )
    }


    private fun sendMarkActivitySeen(activity: NotificationActivity) {
        // Only the outcome is logged; the local seen state set in markAsSeen stays even if this
        // call fails.
        notificationRepository.markRequestsSeen(activity.id)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onComplete = { Logger.debug("Notification marked as seen: $activity") },
                onError = { Logger.exception(it, "Error marking notification as seen: $activity") })
    }

    fun markRequestAsSeen(requestId: String) {
        // Without a requestState, the current state is kept and only the read flag and unseen
        // count change; the server call after it only logs its result.
        updateRequestState(requestId, isUpdated = true)
        notificationRepository.markRequestsSeen(requestId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onComplete = { Logger.debug("Marked request as seen: $requestId") },
                onError = { Logger.error("Error marking request as seen: $requestId") })
    }

    private fun observeObsoleteRequests() {
        // Each id from the stream is removed from both groups unless an accept or reject for it is
        // in flight.
        val disposable = notificationRepository.observeRequestUpdates()
            .subscribeOn(schedulerProvider.ioScheduler)
            .filter { synchronized(updatedRequests) { it !in updatedRequests } }
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy { onObsoleteRequest(it) }

        track(disposable)
    }

    private fun observeRatedSessions() {
        // Every rated program emitted here goes to onSessionUpdated, which updates matching
        // ratings in the list.
        val disposable = eventsRepository.ratedProgramStream()
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy { onSessionUpdated(it) }

        track(disposable)
    }
    //endregion
}
