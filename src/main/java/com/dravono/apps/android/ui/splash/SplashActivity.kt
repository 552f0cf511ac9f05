/*
 * Shows the splash layout full screen, chooses the next screen from the login state, and opens
 * that screen after a short delay before closing itself. The choice is made once from onCreate,
 * and the launch is posted to a Handler. onDestroy clears that Handler, so a screen destroyed
 * during the delay does not start anything.
 */
package com.dravono.apps.android.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.core.ui.base.BaseStateFragment
import com.dravono.apps.feature.login.welcome.WelcomeActivity
import app.navigation.DataPreloader
import app.util.CrashReporter
import javax.inject.Inject

internal class SplashActivity : BaseStateFragment() {

    @Inject
    lateinit var dataPreloader: DataPreloader

    private val handler = Handler()

    override fun onLoggedOut(loggedOut: Boolean) {
        // Ignore
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        applyImmersiveMode()
        routeToNextScreen()
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message, including the delayed launch,
        // so a destroyed splash never starts the next screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun applyImmersiveMode() {
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
    }

    private fun routeToNextScreen() {
        val selfUser = accessRepository.selfUser
        // Branches are tried in order: a logged-in user with a known profile gets data preloading
        // and crash and analytics tagging, then goes to main. If logged in but selfUser is null,
        // the user falls through to the welcome check with none of that setup.
        val nextIntent = when {
            accessRepository.isLoggedIn && selfUser != null -> {
                dataPreloader.preload()
                CrashReporter.setUser(selfUser.userId, selfUser.name)
                analytics.setUserId(selfUser.userId)
                MainActivity.createIntent(this)
            }
            !accessRepository.hasSeenWelcome() -> WelcomeActivity.createIntent(this)
            else -> MainActivity.createIntent(this)
        }
        // The target is fixed now but launched 400 ms later, so login state changes during the
        // delay are not seen.
        handler.postDelayed({ launchAndFinish(nextIntent) }, 400)
    }

    private fun launchAndFinish(intent: Intent) {
        // finish runs right after starting the next screen, so back navigation does not return to
        // the splash.
        startActivity(intent)
        finish()
    }
}
