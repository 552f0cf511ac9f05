/*
 * Sends a meeting booking request to either an exhibitor or a user and publishes the result as a
 * BookMeetingViewState. Each request first sets a loading state, then subscribes on the IO
 * scheduler. The state is then replaced by a success state or by an error state carrying a
 * message. Both request paths share the same two result handlers, so the view sees the same
 * sequence of states for either target.
 */
package com.dravono.apps.feature.myvisits.meet

import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class BookMeetingViewModel(private val userRepository: UserRepository) : BaseEventViewModel<BookMeetingViewState>() {

    fun bookExhibitorMeeting(
        exhibitorId: String,
        slot: Slot,
        placeId: String,
        text: String?
    ) {
        setState(BookMeetingViewState(isLoading = true))
        // Only slot.meetingId is taken from the slot. Its other fields are not sent with the
        // request.
        eventsRepository.sendExhibitorMeetingRequest(exhibitorId, slot.meetingId, placeId, text)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = this::onMeetingBookError,
                onSuccess = { onMeetingBooked() }
            )
    }

    fun bookUserMeeting(
        userId: String,
        slot: Slot,
        placeId: String,
        text: String?
    ) {
        setState(BookMeetingViewState(isLoading = true))
        userRepository.sendUserMeetingRequest(userId, slot.meetingId, placeId, text)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = this::onMeetingBookError,
                onSuccess = { onMeetingBooked() }
            )
    }

    /**
     * The throwable is logged and then mapped to a display message. isLoading is reset to false so
     * the screen can leave its loading state and allow another try.
     */
    private fun onMeetingBookError(e: Throwable) {
        Logger.d(e, "Error booking a meeting!")
        val errorMessage = exceptionHandler.getErrorMessage(e)
        setState(
            BookMeetingViewState(
                isLoading = false,
                isSuccess = false,
                errorMessage = errorMessage
            )
        )
    }

    private fun onMeetingBooked() {
        // A new state object is built with errorMessage left at its default null, so an error from
        // an earlier attempt is cleared.
        setState(
            BookMeetingViewState(
                isLoading = false,
                isSuccess = true
            )
        )
    }
}
