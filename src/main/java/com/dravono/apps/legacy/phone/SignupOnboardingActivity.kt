/*
 * Completes a sign-in from the two tokens in the start intent. onCreate stores the tokens, then
 * asks accessRepository for the current user. Only completion or error matters, because emitted
 * items are ignored. Success starts MainActivity before finishing, while an error only finishes.
 * onDestroy disposes the request so its callbacks stop once the screen is gone.
 */
package com.dravono.apps.legacy.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.core.ui.base.BaseStateFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger

/**
 * Signs the user in with the tokens the sign-in page handed back: they are stored, the user's
 * profile is loaded, and the main screen replaces the task. If the profile can't be loaded the
 * screen closes, back to where sign-in started.
 */
class SignupOnboardingActivity : BaseStateFragment() {

    companion object {
        private const val EXTRA_ACCESS_TOKEN = "access_token"
        private const val EXTRA_REFRESH_TOKEN = "refresh_token"
        private const val EXTRA_SIGNUP = "signup"
        private const val EXTRA_CLEAR_BACKSTACK = "clear_back_stack"

        fun newIntent(
            context: Context,
            refreshToken: String,
            accessToken: String,
            isSignUp: Boolean,
            shouldClearBackStack: Boolean,
        ): Intent = Intent(context, SignupOnboardingActivity::class.java)
            .putExtra(EXTRA_ACCESS_TOKEN, accessToken)
            .putExtra(EXTRA_REFRESH_TOKEN, refreshToken)
            .putExtra(EXTRA_SIGNUP, isSignUp)
            .putExtra(EXTRA_CLEAR_BACKSTACK, shouldClearBackStack)
    }

    private var meDisposable: Disposable? = null

    override fun onLoggedOut(loggedOut: Boolean) {
        // Ignored: this screen starts the session.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val accessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN)
        val refreshToken = intent.getStringExtra(EXTRA_REFRESH_TOKEN)
        // Without both tokens, nothing is stored and the screen closes at once.
        if (accessToken == null || refreshToken == null) {
            finish()
            return
        }
        // The tokens are saved before getMe is called, so the user request comes after them.
        accessRepository.saveTokens(accessToken, refreshToken)
        meDisposable = accessRepository.getMe()
            .ignoreElements()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Logger.error(it, "Sign-in failed")
                    finish()
                },
                onComplete = {
                    val main = MainActivity.createIntent(this)
                    if (!intent.getBooleanExtra(EXTRA_CLEAR_BACKSTACK, true)) {
                        // Clearing the back stack is the default. When the extra says false, only
                        // the CLEAR_TASK bit is removed from MainActivity's intent flags, and the
                        // other flags stay.
                        main.flags = main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK.inv()
                    }
                    startActivity(main)
                    finish()
                }
            )
    }

    override fun onDestroy() {
        // Stops the user request if the screen is destroyed first, so neither finish nor
        // startActivity runs afterwards.
        meDisposable?.dispose()
        super.onDestroy()
    }
}
