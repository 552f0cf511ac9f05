/*
 * Stands in for FirebaseAnalytics of Firebase Analytics, whose measurement service needs Google
 * Play services and Google's collection backend. Only what the app calls: getInstance,
 * setAnalyticsCollectionEnabled, setUserProperty, setUserId and setCurrentScreen. Nothing leaves
 * this machine: the values are kept in memory and written to Android's log.
 */
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.util.Log

class FirebaseAnalytics private constructor() {
    var isCollectionEnabled = true
        private set
    val userProperties = mutableMapOf<String, String?>()
    var userId: String? = null
        private set
    var currentScreen: String? = null
        private set

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        currentScreen = screenName ?: screenClassOverride ?: activity.javaClass.simpleName
        if (isCollectionEnabled) Log.i(TAG, "screen_view: $currentScreen")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"

        @Volatile
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: synchronized(this) { instance ?: FirebaseAnalytics().also { instance = it } }
    }
}
