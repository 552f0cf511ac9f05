/*
 * Stands in for FirebaseAnalytics of Firebase Analytics, which needs an initialised FirebaseApp
 * and Google's measurement service. Only what the app calls: getInstance, setCurrentScreen,
 * setAnalyticsCollectionEnabled and setUserProperty. Nothing leaves this machine: the current
 * screen, the collection flag and the user properties are kept in memory and written to Android's
 * log.
 */
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.util.Log

class FirebaseAnalytics private constructor() {
    var currentScreen: String? = null
        private set
    var isCollectionEnabled = true
        private set
    val userProperties = mutableMapOf<String, String?>()

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        currentScreen = screenName
        Log.i(TAG, "Screen: $screenName (${screenClassOverride ?: activity.javaClass.simpleName})")
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        isCollectionEnabled = enabled
    }

    fun setUserProperty(name: String, value: String?) {
        synchronized(this) { userProperties[name] = value }
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
