package com.dravono.apps.data

import android.content.Context
import app.util.StringPreference
import com.google.gson.Gson

/**
 * The signed-in session's tokens, kept in the app's private preferences.
 */
class SessionManager(context: Context, gson: Gson) {

    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var accessToken by StringPreference(preferences, null)
    var refreshToken by StringPreference(preferences, null)

    val isLoggedIn: Boolean
        get() = accessToken != null
}
