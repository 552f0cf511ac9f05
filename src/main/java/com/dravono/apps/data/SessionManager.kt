package com.dravono.apps.data

import android.content.Context
import android.content.SharedPreferences
import app.util.StringPreference
import app.util.gsonPreference
import com.dravono.apps.data.model.SelfUser
import com.google.gson.Gson
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable

/**
 * The signed-in session's tokens and user, kept in the app's private preferences. Without an
 * access token the app runs in guest mode.
 */
class SessionManager(context: Context, gson: Gson) {

    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var accessToken by StringPreference(preferences, null)
    var refreshToken by StringPreference(preferences, null)

    var safeSelfUser by preferences.gsonPreference(gson, SelfUser::class.java)

    val isLoggedIn: Boolean
        get() = accessToken != null

    val selfId: String?
        get() = safeSelfUser?.userId

    val sessionMode: SessionMode
        get() = if (isLoggedIn) SessionMode.LOGGED_IN else SessionMode.GUEST_MODE

    private val sessionModeRelay = BehaviorRelay.createDefault(sessionMode)
    private val selfRelay = BehaviorRelay.create<SelfUser>()
    private val loggedOutRelay = PublishRelay.create<Boolean>()

    /**
     * The current mode first, then each change as the access token is stored or removed.
     */
    val sessionModeObservable: Observable<SessionMode> = sessionModeRelay.distinctUntilChanged()

    val selfObservable: Observable<SelfUser> = selfRelay

    /**
     * Emits true each time the server refuses the session's token (endRefusedSession). A log-out's
     * deleteAll emits nothing: the log-out opens welcome itself.
     */
    val loggedOutObservable: Observable<Boolean> = loggedOutRelay

    // Held in a field: SharedPreferences keeps its listeners only weakly.
    private val changeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "accessToken" -> sessionModeRelay.accept(sessionMode)
            "safeSelfUser" -> safeSelfUser?.let { selfRelay.accept(it) }
        }
    }

    init {
        safeSelfUser?.let { selfRelay.accept(it) }
        preferences.registerOnSharedPreferenceChangeListener(changeListener)
    }

    fun isInGuestMode(): Boolean = sessionMode == SessionMode.GUEST_MODE

    /**
     * Drops any signed-in session, so the app goes on as a guest.
     */
    fun startGuestMode() {
        preferences.edit().clear().apply()
        sessionModeRelay.accept(SessionMode.GUEST_MODE)
    }

    fun deleteAll() {
        preferences.edit().clear().apply()
        sessionModeRelay.accept(sessionMode)
    }

    /** Ends the session whose token the server refused; the open screens then show that it expired. */
    fun endRefusedSession() {
        deleteAll()
        loggedOutRelay.accept(true)
    }
}
