/*
 * Stands in for FirebaseCrashlytics of Firebase Crashlytics, which needs an initialised FirebaseApp
 * and Google's upload backend. Only what the app calls: getInstance(), log, recordException,
 * setCustomKey and setUserId. The report stays on this machine: logs, non-fatal exceptions, keys
 * and the user id are kept in memory and written to Android's log.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    val logs = mutableListOf<String>()
    val exceptions = mutableListOf<Throwable>()
    val customKeys = mutableMapOf<String, String>()
    var userId: String? = null
        private set

    fun log(message: String) {
        synchronized(this) { logs.add(message) }
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        synchronized(this) { exceptions.add(throwable) }
        Log.w(TAG, "Non-fatal exception", throwable)
    }

    fun setCustomKey(key: String, value: String) {
        synchronized(this) { customKeys[key] = value }
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
