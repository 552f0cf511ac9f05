/*
 * Keeps a live count of unseen notifications and forwards notification and request calls to the
 * GraphQL client. Construction starts a timer that calls refreshUnseenCount at once and then every
 * 30 seconds. Each refresh queries the server and pushes the number into a relay, which
 * unseenCountFlow exposes to observers. resetUnseenCount pushes the server's reply into the same
 * relay. A flag set by refreshUnseenCount and cleared by the query's doFinally lets only one
 * counter query run at a time, so timer ticks or manual calls made during a running query are
 * dropped.
 */
package com.dravono.apps.core.data

import com.jakewharton.rxrelay3.BehaviorRelay
import com.dravono.apps.android.coreapi.fragment.ConnectionRequest
import com.dravono.apps.android.coreapi.fragment.MeetingRequest
import com.dravono.apps.android.coreapi.notifications.NotificationsQuery
import app.chat.GraphqlApiClient
import app.data.local.LocalDataRepository
import app.scheduling.SchedulerProvider
import logging.Logger
import pagination.CursorPaginatedListResponse
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * Maintains the current unseen notification count and exposes helpers to
 * refresh, reset and subscribe to the notification-related GraphQL flows.
 */
class NotificationCounter(
    private val coreClient: GraphqlApiClient,
    db: LocalDataRepository,
    private val schedulerProvider: SchedulerProvider
) {

    companion object {
        /**
         * Polling period in milliseconds; 30_000 is 30 seconds.
         */
        private const val COUNTER_REFRESH_RATE = 30_000L
    }

    /**
     * Starts at 0, so a new subscriber sees 0 until the first query answers, and after that the
     * latest count.
     */
    private val unseenCountRelay = BehaviorRelay.createDefault(0)
    /**
     * LATEST keeps only the newest count for a slow consumer and drops the ones in between.
     */
    val unseenCountFlow: Flowable<Int> = unseenCountRelay.toFlowable(BackpressureStrategy.LATEST)

    private var refreshSubscription: Disposable? = null
    private var pollingSubscription: Disposable? = null
    @Volatile
    private var isRefreshing: Boolean = false

    init {
        startPolling()
    }

    fun getConnectionRequests(pageNumber: Int, query: String?): Observable<CursorPaginatedListResponse<ConnectionRequest>> =
        coreClient.queryConnectionRequests(pageNumber, query)

    fun getMeetingRequests(pageNumber: Int, query: String?): Observable<CursorPaginatedListResponse<MeetingRequest>> =
        coreClient.queryMeetingRequests(pageNumber, query)

    fun getNotificationsData(filter: String?): Observable<NotificationsQuery.Data> =
        coreClient.queryNotifications(filter)

    fun markRequestsSeen(vararg ids: String): Completable =
        coreClient.markAsSeen(*ids)

    fun dismissRequest(requestId: String): Completable = coreClient.reject(requestId)

    fun respondToRequest(requestId: String): Completable = coreClient.accept(requestId)

    fun observeRequestUpdates(): Observable<String> = Observable.merge(
        coreClient.getAcceptedRequestRelay(),
        coreClient.getRejectedRequestRelay(),
    )

    /**
     * Synchronized so the check-and-set of isRefreshing holds when the polling thread and another
     * caller arrive at the same time.
     */
    @Synchronized
    fun refreshUnseenCount() {
        if (isRefreshing) {
            return
        }
        isRefreshing = true
        refreshSubscription?.dispose()
        // doFinally clears the flag on completion, error or disposal, so a failed query does not
        // block later refreshes.
        refreshSubscription = coreClient.queryNotificationCounter()
            .subscribeOn(schedulerProvider.ioScheduler)
            .doFinally { isRefreshing = false }
            .subscribeBy(
                onNext = { unseenCountRelay.accept(it) },
                onError = RefreshErrorLogger
            )
    }

    fun resetUnseenCount() {
        coreClient.resetNotificationCounter()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onSuccess = { unseenCountRelay.accept(it) },
                onError = ResetErrorLogger
            )
    }

    private object RefreshErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            Logger.error(it, "Error refreshing notification counter.")
        }
    }

    private object ResetErrorLogger : Function1<Throwable, Unit> {
        override fun invoke(it: Throwable) {
            Logger.error(it, "Error resetting the counter")
        }
    }

    private fun startPolling() {
        // An initial delay of 0 fires the first tick at once on the computation scheduler, and the
        // query itself then moves to IO.
        pollingSubscription = Observable.interval(
            0L,
            COUNTER_REFRESH_RATE,
            TimeUnit.MILLISECONDS,
            schedulerProvider.computationScheduler
        ).subscribeBy { refreshUnseenCount() }
    }

}
