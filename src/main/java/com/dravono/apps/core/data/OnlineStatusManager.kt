/*
 * Keeps an online-status subscription open only while the app is visible. start listens to
 * visibility changes, and each emission drops any current status subscription and opens a new one
 * when the app is visible.
 */
package com.dravono.apps.core.data

import app.chat.GraphqlApiClient
import app.rx.retryWithDelay
import app.scheduling.SchedulerProvider
import appstate.AppStateManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

/**
 * Subscribes to the online status endpoint while the app is in foreground and
 * cancels the subscription when the app goes to the background.
 */
class OnlineStatusManager(
    private val appStateManager: AppStateManager,
    private val coreApolloClient: GraphqlApiClient,
    private val schedulerProvider: SchedulerProvider
) {

    private var appVisibilitySubscription: Disposable? = null
    private var onlineStatusSubscription: Disposable? = null

    fun start() {
        // A second call only logs a warning, and the old visibility listener is still replaced
        // below, so calling start again does not leave two listeners.
        if (appVisibilitySubscription?.isDisposed == false) {
            Logger.warn("Online status manager already started!")
        }
        appVisibilitySubscription?.dispose()
        appVisibilitySubscription = appStateManager.appVisibility().subscribeBy(
            onNext = { visible ->
                onAppVisibilityChange(visible)
            }
        )
    }

    private fun onAppVisibilityChange(isAppVisible: Boolean) {
        if (!isAppVisible) {
            Logger.debug("App in the background, disposing the online status subscription")
        }

        // Disposing first on every emission keeps at most one status subscription alive, even if
        // visible is reported true twice in a row.
        onlineStatusSubscription?.dispose()
        onlineStatusSubscription = null

        if (isAppVisible) {
            Logger.debug("App in the foreground, subscribing to the online status")
            // Emitted values are ignored, and the subscription is kept only so it can be disposed
            // on the next visibility change.
            onlineStatusSubscription = coreApolloClient.subscribeOnline()
                .subscribeOn(schedulerProvider.ioScheduler)
                .retryWithDelay(30000L, "Error subscribing to the online status")
                .subscribeBy()
        }
    }
}
