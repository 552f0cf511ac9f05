/*
 * Holds the join screen's state and runs three remote calls: joining by code, requesting a magic
 * link and fetching the signed-in user. Each join or magic-link call first sets its loading flag.
 * It then runs on the io scheduler, delivers on the main scheduler and ends in a handler that
 * clears the flag and sets message, errorMessage and, for joins, eventId. The fetched user is used
 * only to enrich the support URL returned by getSupportUrl.
 */
package com.dravono.apps.android.ui.home.join

import android.content.Context
import androidx.core.net.toUri
import com.dravono.apps.android.coreapi.JoinEventMutation
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.data.model.SelfUser
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class JoinViewModel(
    private val context: Context,
    private val userRepository: UserRepository,
    private val accessRepository: AuthRepository,
) : BaseEventViewModel<JoinViewState>() {

    private val alreadyJoinedMessage: String =
        context.getString(R.string.join_event_code_already_exist)

    private val joinSuccessMessage: String =
        context.getString(R.string.join_event_code_success)

    private val invalidCodeMessage: String =
        context.getString(R.string.join_event_code_is_invalid)

    /**
     * Starts as the plain support URL and stays that way until the profile arrives, or for good if
     * fetching it fails.
     */
    private var supportUrl: String = context.getString(R.string.url_support)

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Starts from an empty state before any call has begun.
        setState(JoinViewState())

        val profileSubscription = accessRepository.getMe()
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ProfileErrorLogger, onNext = ::onMeFetched)

        track(profileSubscription)
    }

    fun joinEventByCode(code: String) {
        // A fresh state rather than a copy, so any earlier magic link loading flag, message, error
        // or event id is dropped.
        setState(JoinViewState(isJoinCodeLoading = true))
        val subscription =
            eventsRepository.joinEventByCode(code)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onError = ::onJoinError, onSuccess = ::onJoinSuccess)
        track(subscription)
    }

    fun requestMagicLink(email: String) {
        // Keeps the join card's loading flag and clears the previous error, message and joined event.
        setState(state.copy(isMagicLinkLoading = true, errorMessage = null, message = null, eventId = null))
        userRepository.requestMagicLink(email)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onMagicLinkError, onComplete = { showMagicLinkSent(email) })
    }

    private fun onJoinError(throwable: Throwable) {
        val message = exceptionHandler.getErrorMessage(throwable)
        setState(state.copy(isJoinCodeLoading = false, message = null, errorMessage = message))
    }

    private fun onJoinSuccess(data: JoinEventMutation.Data) {
        // Comparing with true treats a missing flag as false.
        val eventAlreadyExists = data.core_joinEventWithCode.alreadyInEvent == true
        val event = data.core_joinEventWithCode.event
        // Already joined takes precedence over a missing event; for example, alreadyInEvent null
        // with event null gives invalidCodeMessage and a null eventId.
        val error = when {
            eventAlreadyExists -> alreadyJoinedMessage
            event == null -> invalidCodeMessage
            else -> null
        }
        val eventId = event?.fragments?.eventBasicInfo?.id
        // The success text is set even when there is an error; the fragment shows it only when
        // errorMessage is null.
        val message = joinSuccessMessage
        setState(
            state.copy(
                isJoinCodeLoading = false,
                message = message,
                errorMessage = error,
                eventId = eventId
            )
        )
    }

    private fun onMagicLinkError(throwable: Throwable) {
        val message = exceptionHandler.getErrorMessage(throwable)
        setState(state.copy(isMagicLinkLoading = false, message = null, errorMessage = message))
    }

    private fun showMagicLinkSent(email: String) {
        val message = context.getString(R.string.magic_link_sent_confirmation, email)
        setState(state.copy(isMagicLinkLoading = false, message = message, errorMessage = null))
    }

    private fun onMeFetched(user: SelfUser) {
        // Appends the user's email, first name and last name as query parameters to the base
        // support URL, and Uri.Builder encodes them.
        supportUrl = context
            .getString(R.string.url_support)
            .toUri()
            .buildUpon()
            .appendQueryParameter("email", user.primaryEmail)
            .appendQueryParameter("firstname", user.firstName)
            .appendQueryParameter("lastname", user.lastName)
            .build()
            .toString()
    }

    fun getSupportUrl(): String = supportUrl

    /**
     * Only logs the error; the support URL keeps its default.
     */
    private object ProfileErrorLogger : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            Logger.error(error, "Error fetching user's profile")
        }
    }
}
