/*
 * Drives the connection request screen through three states. sendRequest first posts a loading
 * state. It then runs the repository call on the IO scheduler and posts either a requested state
 * on completion or an error state carrying a readable message.
 */
package com.dravono.apps.feature.people.connection

import app.util.nullIfBlank
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class ConnectionRequestViewModel(
    private val userRepository: UserRepository
) : BaseEventViewModel<ConnectionRequestViewState>() {

    /**
     * Each outcome posts a whole new state, so a failure also clears the loading flag and leaves
     * requested false.
     */
    private fun onError(e: Throwable) {
        Logger.d(e, "Error sending connection request")
        postState(
            ConnectionRequestViewState(
                requested = false,
                isLoading = false,
                errorMessage = exceptionHandler.getErrorMessage(e)
            )
        )
    }

    private fun onRequestSent() {
        postState(
            ConnectionRequestViewState(
                requested = true,
                isLoading = false
            )
        )
    }

    fun sendRequest(userId: String, eventId: String?, message: String?) {
        postState(
            ConnectionRequestViewState(
                requested = false,
                isLoading = true
            )
        )

        // The message passes through nullIfBlank before reaching the repository, and a null
        // message stays null through the safe call.
        userRepository.sendConnectionRequest(userId, eventId, message?.nullIfBlank())
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = ::onError, onComplete = ::onRequestSent)
    }
}
