/*
 * Single entry point for Crashlytics: each call goes to one lazily created FirebaseCrashlytics
 * instance, and messages and exceptions are also written to Logger. setLanguage and setUser attach
 * custom keys that accompany later reports.
 */
package app.util

import logging.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale

object CrashReporter {

    /**
     * The instance is fetched on first use, not when the object loads; lazy's default synchronized
     * mode gives one instance across threads.
     */
    private val crashlyticsLazy = lazy {
        FirebaseCrashlytics.getInstance()
    }

    private fun getCrashlytics(): FirebaseCrashlytics {
        return crashlyticsLazy.value
    }

    /**
     * log a message in firebase
     */
    fun logMessage(msg: String) {
        getCrashlytics().log(msg)
        Logger.log("Logging message to crashlytics: $msg")
    }

    /**
     * log a {@link Throwable} to firebase.
     */
    fun logException(throwable: Throwable) {
        getCrashlytics().recordException(throwable)
        Logger.logException(throwable, "Logged non-fatal exception to crashlytics")
    }

    fun setLanguage() {
        // Locale.toString yields a form such as "en_US", or only "en" when there is no country.
        val language = Locale.getDefault().toString()
        getCrashlytics().setCustomKey("language", language)
    }

    fun setUser(userId: String, userName: String) {
        getCrashlytics().setUserId(userId)
        // The id is stored both as the Crashlytics user id and as a custom key.
        getCrashlytics().setCustomKey("user_id", userId)
        getCrashlytics().setCustomKey("user_name", userName)
    }
}
