/*
 * Handles sign-in, sign-out and the signed-in user's data using a session manager, a GraphQL
 * client, a REST logout endpoint and Firebase messaging. Logins save the returned tokens first and
 * then query the self user, which is also stored in selfUser. getMe and getMyProfile reuse that
 * stored user. Logout notifies the server, unregisters the push token and then wipes every local
 * store, including the session.
 */
package com.dravono.apps.core.data

import android.content.Context
import app.chat.GraphqlApiClient
import app.data.local.LocalDataRepository
import app.util.PropertyDelegate
import com.google.firebase.messaging.FirebaseMessaging
import com.dravono.apps.android.coreapi.SelfQuery
import com.dravono.apps.android.coreapi.SettingsQuery
import com.dravono.apps.core.data.model.general.LogoutBody
import com.dravono.apps.core.data.network.AuthRestApi
import com.dravono.apps.data.SessionManager
import com.dravono.apps.data.model.SelfUser
import com.dravono.apps.tracking.EventTracker
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class AuthRepository(
    private val context: Context,
    private val firebaseMessaging: FirebaseMessaging,
    private val coreApolloClient: GraphqlApiClient,
    private val dravonoAnalytics: EventTracker,
    private val preferencesManager: PreferencesManager,
    private val simpleStorage: SimpleStorage,
    private val sessionManager: SessionManager,
    private val db: LocalDataRepository,
    private val eventsRepository: ProgramsRepository,
    private val authRestApi: AuthRestApi
) {
    var refreshToken by PropertyDelegate(sessionManager::refreshToken)
    var accessToken by PropertyDelegate(sessionManager::accessToken)
    var selfUser by PropertyDelegate(sessionManager::safeSelfUser)

    fun isInGuestMode() = sessionManager.isInGuestMode()

    val isLoggedIn: Boolean
        get() = sessionManager.isLoggedIn

    val loggedOutObservable: Observable<Boolean>
        get() = sessionManager.loggedOutObservable

    /**
     * The steps run in order, so if the server logout fails the push token is not unregistered.
     * doFinally still clears app data on completion, error or disposal, so the device ends up
     * signed out either way.
     */
    fun logOut(): Completable {
        return requestLogout()
            .andThen(unregisterFCMToken())
            .doFinally {
                Timber.d("Clearing app data.")
                clearAppData()
            }
    }

    fun startGuestMode() {
        sessionManager.startGuestMode()
    }

    /** Whether the welcome screen was left once (as a guest) since the app data was last cleared. */
    fun hasSeenWelcome(): Boolean = simpleStorage.get(KEY_WELCOME_SEEN, Boolean::class.java) == true

    /** Drops any session and goes on as a guest, past the welcome screen. */
    fun clearAccess() {
        startGuestMode()
        simpleStorage.put(KEY_WELCOME_SEEN, true)
    }


    /**
     * This also empties simpleStorage, so hasSeenWelcome returns false afterwards.
     */
    fun clearAppData() {
        db.clearAppDatabase()
        preferencesManager.deleteAll()
        simpleStorage.deleteAll()
        sessionManager.deleteAll()
        dravonoAnalytics.clearEvents()
        eventsRepository.clearAssertedEvents()
    }

    /**
     * Tokens are saved in doOnSuccess before fetchMe is subscribed, so the self query runs with
     * them in place. If fetchMe then fails, the tokens stay saved and the Completable errors.
     */
    fun tryLoginWithSecret(key: String, secret: String): Completable {
        return coreApolloClient.loginWithSecret(key, secret)
            .doOnSuccess {
                saveTokens(it.auth_loginUsingSecret.accessToken, it.auth_loginUsingSecret.refreshToken)
            }
            .flatMap { fetchMe() }
            .ignoreElement()
    }

    /**
     * This follows the same save-tokens-then-fetch-self sequence as tryLoginWithSecret, using the
     * reset-and-login mutation's result.
     */
    fun resetAndLogin(key: String, secret: String): Completable {
        return coreApolloClient.resetAndLogin(key, secret)
            .doOnSuccess {
                saveTokens(it.auth_resetAndLoginUsingSecret.accessToken, it.auth_resetAndLoginUsingSecret.refreshToken)
            }
            .flatMap { fetchMe() }
            .ignoreElement()
    }

    /**
     * A null refresh token is allowed; requestLogout then skips the server call.
     */
    fun saveTokens(accessToken: String, refreshToken: String?) {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
    }

    /**
     * The token is registered together with the app's package name.
     */
    fun registerFCMToken(): Completable {
        return getFCMToken().flatMapCompletable { token ->
            coreApolloClient.registerDeviceId(token, context.packageName)
        }
    }

    fun unregisterFCMToken(): Completable {
        return getFCMToken().flatMapCompletable { token ->
            coreApolloClient.unregisterDeviceId(token)
        }
    }

    fun getSelfObservable(): Observable<SelfUser> {
        return sessionManager.selfObservable
    }

    /**
     * Emits the stored user first, if there is one, and then the freshly fetched one. With stored
     * A and server B it emits A then B; with nothing stored it emits only B.
     */
    fun getMe(): Observable<SelfUser> {
        return Single.concat(
            listOfNotNull(selfUser?.let { Single.just(it) }, fetchMe())
        ).toObservable()
    }

    /**
     * fetchMe has already stored the user and the flatMap stores it again, so selfUser!! in map is
     * set. Only the first settings emission is kept.
     */
    fun getMyProfile(): Single<Pair<SelfUser, SettingsQuery.Data>> {
        return fetchMe()
            .flatMapObservable {
                selfUser = it
                coreApolloClient.querySettings()
            }
            .map {
                Pair(first = selfUser!!, second = it)
            }
            .firstOrError()
    }

    fun getSuggestedEventsCount(): Single<Int> {
        return coreApolloClient.checkSuggestedEventsCount()
    }

    /**
     * The refresh token is read when logOut builds its chain, before clearAppData runs in
     * doFinally.
     */
    private fun requestLogout(): Completable {
        val refreshToken = this.refreshToken
        return if (refreshToken == null) {
            Completable.complete()
        } else {
            val body = LogoutBody(refreshToken)
            authRestApi.logOut(body)
        }
    }


    /**
     * Uses the last emission of the self query and errors if it emits none. Each success replaces
     * selfUser.
     */
    private fun fetchMe(): Single<SelfUser> {
        return coreApolloClient.querySelf()
            .lastOrError()
            .map { it.toSelfUser() }
            .doOnSuccess { selfUser = it }
    }

    private fun getFCMToken(): Single<String> {
        return firebaseMessaging.token.asSingle()
    }

    /**
     * Throws IllegalArgumentException when the required self-user block is missing, which fails
     * the calling Single. Missing names become empty strings and hidePresenceStatus defaults to
     * false. The email sort is stable, so [a, b(primary), c] becomes [b, a, c].
     */
    private fun SelfQuery.Data.toSelfUser(): SelfUser {
        val requiredUserInfo = requiredUserInfo?.asCore_SelfUser
            ?: throw IllegalArgumentException("Didn't receive enough data about the self user!")
        val basicUserInfo = additionalUserInfo?.asCore_SelfUser1?.fragments?.basicUserInfo
        val basicPersonInfo = basicUserInfo?.fragments?.basicPersonInfo
        val authContext = authContext
        // Primary addresses come first
        val emails = authContext.emails.sortedByDescending { it.isPrimary }.map { it.address }
        val hidePresenceStatus = additionalUserInfo?.asCore_SelfUser1?.preferences?.hidePresenceStatus ?: false
        return SelfUser(
            userId = requiredUserInfo.id,
            firstName = basicPersonInfo?.firstName.orEmpty(),
            lastName = basicPersonInfo?.lastName.orEmpty(),
            emails = emails,
            hasPassword = authContext.hasPassword,
            position = basicPersonInfo?.jobTitle,
            company = basicPersonInfo?.organization,
            image = basicPersonInfo?.photoUrl,
            brisaniaUrl = additionalUserInfo?.asCore_SelfUser1?.brisaniaUrl,
            hidePresenceStatus = hidePresenceStatus
        )
    }

    private companion object {
        const val KEY_WELCOME_SEEN = "welcome_seen"
    }
}
