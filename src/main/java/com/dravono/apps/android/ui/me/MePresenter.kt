/*
 * Drives the profile screen's state. loadData first checks login, then fetches the user's own
 * profile and settings together, and in parallel the app config. onProfileLoaded turns the result
 * into a MeViewState, a support link and the role-button flags. The flags live in the companion
 * object, so a new presenter starts with whatever the last load found. updateLocale changes the
 * local context, while updateProfileLanguage saves the language to the backend and shows it in
 * backendLanguage. A failed request ends in updateState with an error message rather than an
 * exception.
 */
package com.dravono.apps.android.ui.me

import android.content.Context
import android.net.Uri
import appstate.AppStateManager
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.SettingsQuery
import com.dravono.apps.android.coreapi.type.Core_LanguageEnum
import com.dravono.apps.android.coreapi.type.Core_UserInput
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.me.language.AppLanguage
import com.dravono.apps.core.data.AppConfigRepository
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.data.model.AppConfig
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import com.dravono.apps.data.model.SelfUser
import com.dravono.apps.feature.people.mask.ProfileMask
import helper.AppHelper
import logging.Logger
import io.reactivex.rxjava3.kotlin.subscribeBy

class MePresenter(
    private val context: Context,
    private val userRepository: UserRepository,
    private val configRepository: AppConfigRepository,
    private val accessRepository: AuthRepository,
    private val preferencesManager: PreferencesManager,
    private val appStateManager: AppStateManager,
    private val utilityRepository: ScanRepository
) : BaseEventViewModel<MeViewState>(), ProductContract {

    /**
     * Set only after a profile load succeeds; fetchUser does nothing while it is null.
     */
    private var userId: String? = null
    private var selectedLanguage: AppLanguage? = null
    /**
     * The plain support URL until the profile arrives, then replaced by one that carries the
     * user's email and name.
     */
    private var supportUrl: String = context.getString(R.string.url_support)

    private var profileMask: ProfileMask? = null
    private var appConfig: AppConfig? = null

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Set at once (not throttled): loadData copies this state as soon as it runs.
        setState(
            MeViewState(
                user = null,
                isLoggedIn = isLoggedIn(),
                displayOrganizerButton = hasEvents,
                displayExhibitorButton = hasTeams,
                onlineStatusShowing = true,
                isLoading = true
            )
        )
    }

    /**
     * Reset reruns the whole load, including the login check and both requests.
     */
    override fun reset() = loadData()

    fun loadData() {
        clearDisposables()
        if (!isLoggedIn()) {
            // A new state, not a copy, so a logged-out view shows no user, no role buttons and no
            // error.
            updateState(MeViewState(user = null, isLoggedIn = false))
            return
        }

        updateState(state.copy(isLoading = true))

        val singleMe = accessRepository.getMyProfile()
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
        // The error callback comes first and success second; success receives a pair of the
        // SelfUser and the settings query data.
        val meFetchDisposable = singleMe.subscribeBy(
            ::onProfileFetchError,
            { pair -> onProfileLoaded(pair.first, pair.second) }
        )
        track(meFetchDisposable)
        // The config request runs alongside the profile request, and neither waits for the other.
        loadAppConfig()
    }

    private fun loadAppConfig() {
        val inputCall = configRepository.getAppConfig()
            .subscribeOn(schedulerProvider.ioScheduler)
        // A failure only logs, so appConfig stays null and getAppConfig returns null.
        track(inputCall.subscribeBy(
            { Logger.logErrorMessage("Error fetching application config!") },
            { config -> appConfig = config }
        ))
    }

    /**
     * Matches by name: the result is the AppLanguage whose toString equals the enum's raw value,
     * and a null enum or an unknown value gives null.
     */
    private fun findLanguage(cle: Core_LanguageEnum?): AppLanguage? =
        AppLanguage.values().find { language ->
            language.toString() == cle?.rawValue
        }

    private fun onProfileLoaded(user: SelfUser, data: SettingsQuery.Data) {
        val userModel = UserModel.fromSelfUser(user)
        this.userId = userModel.userId
        // Query parameters are appended in the order email, firstname, lastname; any exception
        // while building falls back to the bare support URL.
        supportUrl = try {
            val base = context.getString(R.string.url_support)
            Uri.parse(base).buildUpon()
                .appendQueryParameter("email", user.primaryEmail)
                .appendQueryParameter("firstname", user.firstName)
                .appendQueryParameter("lastname", user.lastName)
                .build()
                .toString()
        } catch (e: Exception) {
            context.getString(R.string.url_support)
        }

        // Stays null if any link of the settings chain is missing or the backend language has no
        // AppLanguage match.
        this.selectedLanguage = data.language?.user?.asCore_SelfUser?.language?.let{
            findLanguage(it)
        }

        // Written to the shared companion, so the next presenter's initial state shows the same
        // buttons.
        hasTeams = data.teams.isNotEmpty()
        hasEvents = data.events?.nodes?.isNotEmpty() ?: false
        // Built new rather than copied, so isLoading falls back to false and any earlier error
        // message is cleared.
        updateState(
            MeViewState(
                user = userModel,
                isLoggedIn = isLoggedIn(),
                displayExhibitorButton = hasTeams,
                displayOrganizerButton = hasEvents,
                backendLanguage = selectedLanguage
            )
        )
    }

    private fun onProfileFetchError(e: Throwable) {
        Logger.logError(e, "Error finding my profile!")
        // The rest of the state is kept, so an already loaded user stays visible beside the error.
        val messageResId = exceptionHandler.getErrorMessage(e)
        updateState(
            state.copy(
                errorMessage = messageResId,
                backendLanguage = null,
                isLoading = false
            )
        )
    }

    fun updateLocale(language: AppLanguage?) {
        if (language == null) { return }
        // Locale is stored as "<language>_<country>"
        utilityRepository.createLocalizedContext(language.languageCode + "_" + language.languageCountry)
    }

    fun updateProfileLanguage(language: AppLanguage?) {

        if (language == null) { return }
        // Looks up the enum by the AppLanguage's name, the reverse of findLanguage.
        val enum = Core_LanguageEnum.safeValueOf(language.toString())

        val inputLanguage: Input<Core_LanguageEnum> = Input.optional(enum)

        val userInput = Core_UserInput(
            language = inputLanguage
        )
        // While offline no request is sent; backendLanguage is cleared and the offline message is
        // shown instead.
        if(appStateManager.isNetworkAvailable()){
            val update = userRepository.updateProfile(userInput)
                .subscribeOn(schedulerProvider.ioScheduler)
            update.subscribeBy(
                ::onError,
                { updateState(state.copy(backendLanguage = language)) }
            )
        }else{
            updateState(
                state.copy(
                    errorMessage =exceptionHandler.getOfflineMessage(),
                    backendLanguage = null)
                )
        }
    }

    private fun onError(e: Throwable) {
        Logger.logThrowable(e)
        // Makes the same state change as a failed profile load, but logs the throwable without a
        // message.
        val messageResId = exceptionHandler.getErrorMessage(e)
        updateState(
            state.copy(
                errorMessage = messageResId,
                backendLanguage = null,
                isLoading = false
            )
        )
    }

    fun getAppConfig(): AppConfig? = appConfig

    fun getSelectedEventId(): String? = preferencesManager.selectedEventId

    fun getSupportUrl(): String = supportUrl

    fun fetchUser() {
        if (appStateManager.isNetworkAvailable()) {
            // The local copy lets the null check smart-cast the value read from the field.
            var userId = userId
            if (userId != null) {
                val single = userRepository.getUser(userId)
                    .subscribeOn(schedulerProvider.ioScheduler)
                // The callbacks are error, completion and value; completing without a value leaves
                // profileMask unchanged.
                single.subscribeBy(
                    ::onError,
                    {},
                    { userQueryData ->
                        profileMask = ProfileMask.fromUserQuery(userQueryData)
                    })
            }
        } else {
            // Only the error message changes here; the user and loading flags stay as they are.
            updateState(
                state.copy(
                    errorMessage = exceptionHandler.getOfflineMessage()
                )
            )
        }
    }

    fun logOut() {
        val call = accessRepository.logOut()
            .subscribeOn(schedulerProvider.ioScheduler)
            .doFinally {
                AppHelper.disconnect(context)
            }
        call.subscribeBy(
            { Logger.logError(it, "Error logging out") },
            { Logger.logInfo("Successfully logged out") }
        )
    }

    // Shared by all presenter instances
    private companion object {
        /**
         * Both start false and change only in onProfileLoaded.
         */
        var hasEvents = false
        var hasTeams = false
    }
}
