package core

import android.content.Context
import android.content.Intent
import app.config.AppConfig2

/**
 * The intents the shared UI starts without knowing the app's screens: deep links, video calls,
 * log-in, log-out and event registration. The app's router implements it.
 */
interface AppNavigator {

    fun createDeepLinkIntent(context: Context, url: String): Intent

    fun createVideoCallIntent(
        context: Context,
        eventId: String?,
        roomId: String?,
        callId: String,
        isIncoming: Boolean
    ): Intent

    fun loggedOutIntent(context: Context): Intent

    fun welcomeIntent(context: Context): Intent

    fun eventRegistrationIntent(context: Context): Intent

    fun loginIntent(context: Context, config: AppConfig2, eventId: String?, isRequired: Boolean): Intent
}
