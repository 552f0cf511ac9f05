/*
 * Fetches the current user's profile once event subscription starts and publishes a
 * BrisaniaViewState holding either that user's brisaniaUrl or an error message derived from the
 * failure.
 */
package app.brisania

import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.data.model.SelfUser
import logging.Logger
import io.reactivex.rxjava3.kotlin.subscribeBy

class BrisaniaViewModel(
        private val accessRepository: AuthRepository
) : BaseEventViewModel<BrisaniaViewState>() {

    private fun onError(e: Throwable) {
        Logger.d(e, "Error fetching my profile!!!")
        val errorMessage = exceptionHandler.getErrorMessage(e)
        // Replaces the whole state, clearing any earlier brisania URL.
        updateState(BrisaniaViewState(brisaniaUrl = null, errorMessage = errorMessage))
    }

    private fun onUser(user: SelfUser) {
        updateState(BrisaniaViewState(brisaniaUrl = user.brisaniaUrl))
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Subscribes on the io scheduler and hands the subscription to track; each emitted user
        // replaces the state with its URL, and an error publishes the error state.
        track(accessRepository.getMe()
                      .subscribeOn(schedulerProvider.ioScheduler)
                      .subscribeBy(onError = this::onError, onNext = this::onUser))
    }
}
