/*
 * Completes a login from tokens handed over by the web flow: it posts a loading state, stores the
 * tokens, then calls getMe on the io scheduler. Only the completion or failure of getMe matters.
 * Each outcome posts a fresh state, so isLoading falls back to false.
 */
package com.dravono.apps.feature.login

import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy

class LoginViewModel(
    private val accessRepository: AuthRepository
) : BaseEventViewModel<LoginViewState>() {

    fun login(refreshToken: String, accessToken: String) {
        postState(LoginViewState(isLoading = true))
        accessRepository.saveTokens(accessToken, refreshToken)
        accessRepository.getMe()
            .ignoreElements()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = this::onLoginError, onComplete = this::onLoginCompleted)
    }

    private fun onLoginError(error: Throwable) {
        val message = exceptionHandler.getErrorMessage(error)
        postState(LoginViewState(errorMessage = message))
    }

    private fun onLoginCompleted() {
        postState(LoginViewState(didLogIn = true))
    }
}
