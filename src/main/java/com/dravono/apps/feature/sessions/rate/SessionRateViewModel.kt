/*
 * Sends a session's rating and feedback through eventsRepository and reports progress as view
 * state. It sets LOADING right away, then either FAILURE with a message from exceptionHandler or
 * SUCCESS carrying the submitted rating and feedback. The work is subscribed on the IO scheduler,
 * and the subscription is passed to track.
 */
package com.dravono.apps.feature.sessions.rate

import com.dravono.apps.core.ui.base.BaseEventViewModel
import logging.Logger
import io.reactivex.rxjava3.kotlin.subscribeBy

class SessionRateViewModel : BaseEventViewModel<SessionRateViewState>() {

    fun submitRating(sessionId: String, rating: Float?, feedback: String?) {
        setState(SessionRateViewState(state = SessionRateViewState.Status.LOADING))
        val subscription = eventsRepository.rateSession(sessionId, rating, feedback)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy({
                    Logger.error(it, "Error rating session")
                    val errorMessage = exceptionHandler.getErrorMessage(it)
                    setState(SessionRateViewState(state = SessionRateViewState.Status.FAILURE, errorMessage = errorMessage))
                }, {
                    // Built with copy from the current state, so any field not named here keeps
                    // its value from that state.
                    setState(state.copy(state = SessionRateViewState.Status.SUCCESS, rating = rating, feedback = feedback))
                })
        track(subscription)
    }
}
