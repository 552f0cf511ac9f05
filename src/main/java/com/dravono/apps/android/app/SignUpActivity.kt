/*
 * Passes registration tokens on to the login flow: it is opened by createIntent or by one of three
 * registration deep links, reads two tokens and two flags from its intent, and either starts the
 * navigator's sign-up intent or finishes. createIntent writes exactly the extras that onCreate
 * reads back.
 */
package com.dravono.apps.android.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.airbnb.deeplinkdispatch.DeepLink
import com.dravono.apps.core.ui.base.BaseStateFragment
import com.dravono.apps.feature.login.LoginNavigator
import javax.inject.Inject

@DeepLink(
    "mining://registration/event",
    "mining://registration/signup",
    "mining://registration/login"
)

class SignUpActivity : BaseStateFragment() {

    companion object IntentFactory {
        private const val EXTRA_ACCESS_TOKEN = "access_token"
        private const val EXTRA_REFRESH_TOKEN = "refresh_token"
        private const val EXTRA_SIGNUP = "signup"
        private const val EXTRA_CLEAR_BACKSTACK = "clear_back_stack"

        /**
         * Note that refreshToken comes before accessToken here; passing null for either one makes
         * onCreate finish without navigating.
         */
        fun createIntent(
            context: Context?,
            refreshToken: String?,
            accessToken: String?,
            isSignUp: Boolean,
            shouldClearBackStack: Boolean,
        ): Intent {
            return Intent(context, SignUpActivity::class.java).apply {
                putExtra(EXTRA_ACCESS_TOKEN, accessToken)
                putExtra(EXTRA_REFRESH_TOKEN, refreshToken)
                putExtra(EXTRA_SIGNUP, isSignUp)
                putExtra(EXTRA_CLEAR_BACKSTACK, shouldClearBackStack)
            }
        }
    }

    @Inject
    lateinit var navigator: LoginNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val accessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN)
        val refreshToken = intent.getStringExtra(EXTRA_REFRESH_TOKEN)
        // Both flags default to true, so a launch without these extras counts as sign-up and
        // clears the back stack.
        val signUp = intent.getBooleanExtra(EXTRA_SIGNUP, true)
        val clearBackStack = intent.getBooleanExtra(EXTRA_CLEAR_BACKSTACK, true)

        // Both tokens are required; if either is missing, the screen finishes at once.
        if (accessToken != null && refreshToken != null) {
            navigator
                .buildSignUpIntent(this, refreshToken, accessToken, signUp)
                .apply {
                    // This assignment replaces any flags the navigator set.
                    // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (clearBackStack) flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }
                .also(::startActivity)
        } else {
            finish()
        }
    }

}
