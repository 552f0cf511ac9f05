/*
 * Decides whether guest mode is offered: on subscription it emits a state with guest mode off,
 * then fetches the suggested events count on the IO scheduler and turns guest mode on when the
 * count is above zero. Errors are only logged, so the button stays hidden.
 */
package com.dravono.apps.feature.login.welcome

import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import timber.log.Timber

class WelcomeViewModel(private val accessRepository: AuthRepository) : BaseEventViewModel<WelcomeViewState>() {

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        setState(WelcomeViewState(false))
        loadSuggestedEventsCount()
    }

    fun loadSuggestedEventsCount() {
        val suggestedEvents = accessRepository.getSuggestedEventsCount()
            .subscribeOn(schedulerProvider.ioScheduler)
        track(
            suggestedEvents.subscribeBy(
                ::onSuggestedEventsError, ::onSuggestedEventsCount
            )
        )
    }

    private fun onSuggestedEventsCount(count: Int) = setState(WelcomeViewState(count > 0))

    private fun onSuggestedEventsError(e: Throwable) = Timber.d(e, "Error loading suggested events count")

    fun clearAccess() {
        accessRepository.clearAccess()
    }
}
