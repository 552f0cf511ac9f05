/*
 * Applies or discards the event profile through eventsRepository and reports progress and failure
 * as LoadingViewState. Each action first checks connectivity: offline, it only posts an error;
 * online, it marks loading and runs the request on the IO scheduler. Completion clears the loading
 * flag and keeps the rest of the state, while an error is logged and replaces the state with a
 * message.
 */
package com.dravono.apps.feature.people.mask

import appstate.AppStateManager
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.LoadingViewState
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class ProfileMaskViewModel(
    private val appStateManager: AppStateManager
) : BaseEventViewModel<LoadingViewState>() {

    fun applyEventProfile() {
        if (appStateManager.isOnline()) {
            // A fresh state replaces any previous error message before the request starts.
            setState(LoadingViewState(isLoading = true))
            eventsRepository.applyEventProfile()
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(
                    onError = ::onError,
                    onComplete = ::onComplete
                )
        } else {
            // No request is made while offline; the state carries only the offline message.
            setState(LoadingViewState(errorMessage = exceptionHandler.getOfflineMessage()))
        }
    }

    fun discardEventProfile() {
        if (appStateManager.isOnline()) {
            setState(LoadingViewState(isLoading = true))
            eventsRepository.discardEventProfile()
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(
                    onError = ::onError,
                    onComplete = ::onComplete
                )
        } else setState(
            LoadingViewState(errorMessage = exceptionHandler.getOfflineMessage())
        )
    }

    private fun onComplete() {
        // copy clears just the loading flag and keeps the rest of the current state.
        setState(state.copy(isLoading = false))
    }

    private fun onError(e: Throwable) {
        Logger.error(e)
        // A new state is built instead of a copy, so nothing from the loading state carries over
        // besides what the constructor sets.
        setState(LoadingViewState(errorMessage = exceptionHandler.getErrorMessage(e)))
    }
}
