/*
 * Holds the settings screen state and talks to the auth, user and config repositories on the IO
 * scheduler. fetchData resets the state from the current login status, then fills in presence
 * visibility from the current user. It also caches the app config for the fragment's web settings
 * button. updateOnlineStatus sends the inverted flag as a profile update. When logged out, it
 * instead pushes a state that flips the switch back.
 */
package com.dravono.apps.android.ui.me.settings

import appstate.AppStateManager
import com.dravono.apps.android.coreapi.type.Core_UserInput
import com.dravono.apps.android.coreapi.type.Core_UserPreferencesInput
import com.dravono.apps.android.ui.me.UserModel
import com.dravono.apps.core.data.AppConfigRepository
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.data.model.AppConfig
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.data.model.SelfUser
import com.apollographql.apollo.api.Input
import logging.Logger
import io.reactivex.rxjava3.kotlin.subscribeBy

class SettingsViewModel(
    private val appStateManager: AppStateManager,
    private val userRepository: UserRepository,
    private val accessRepository: AuthRepository,
    private val configRepository: AppConfigRepository
) : BaseEventViewModel<SettingsViewState>() {

    /**
     * Stays null until the config fetch succeeds. A failed fetch leaves it unchanged.
     */
    private var appConfig: AppConfig? = null

    fun getAppConfig() = appConfig

    fun fetchData() {
        val isLoggedIn = isLoggedIn()
        // A fresh state clears any earlier error. The switch shows true until onGetMe replaces it.
        setState(SettingsViewState(isLoggedIn = isLoggedIn))
        accessRepository.getMe()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = this::onError, onNext = this::onGetMe)
            .track()
        configRepository.getAppConfig()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(ConfigErrorLogger) { appConfig = it }
            .track()
    }

    fun updateOnlineStatus(isOnlineStatusVisible: Boolean) {
        // Logged out: toggling to true produces a state with false, so renderViewState flips the
        // switch back and shows the login message.
        if (!isLoggedIn()) {
            val errorMessage = exceptionHandler.getLoginRequiredMessage()
            setState(
                SettingsViewState(
                    isLoggedIn = false,
                    errorMessage = errorMessage,
                    onlineStatusShowing = !isOnlineStatusVisible
                )
            )
        } else {
            // The backend stores the inverse: visible true is sent as hidePresenceStatus false.
            val isHidePresenceStatus = !isOnlineStatusVisible
            val userPreferencesInput = Core_UserPreferencesInput(
                hidePresenceStatus = Input.optional(isHidePresenceStatus)
            )
            val userInput = Core_UserInput(userPreferences = Input.optional(userPreferencesInput))
            // On success only a log line is written. The state is not changed, so the switch keeps
            // the user's value.
            userRepository.updateProfile(userInput)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(this::onError,
                    OnlineStatusChangeLogger(isOnlineStatusVisible)
                )
        }
    }

    private fun onError(error: Throwable) {
        Logger.logThrowable(error)
        val errorMessage = exceptionHandler.getErrorMessage(error)
        // Keeps every other field and clears backendLanguage along with setting the message.
        setState(state.copy(errorMessage = errorMessage, backendLanguage = null))
    }


    private fun onGetMe(selfUser: SelfUser) {
        val user = UserModel.fromSelfUser(selfUser)
        setState(state.copy(onlineStatusShowing = !user.hidePresenceStatus))
    }
}
