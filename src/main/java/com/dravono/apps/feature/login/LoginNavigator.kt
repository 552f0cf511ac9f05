package com.dravono.apps.feature.login

import android.content.Context
import android.content.Intent

/**
 * The screens sign-in leads to, supplied by the app's router.
 */
interface LoginNavigator {

    /** Where the sign-in page's redirect, with the session's tokens, goes first. */
    fun createIntent(context: Context, refreshToken: String, accessToken: String, isSignUp: Boolean): Intent

    /** The screen a guest starts on. */
    fun createGuestIntent(context: Context): Intent

    /** The screen that signs the user in with the tokens and goes on to the app. */
    fun buildSignUpIntent(context: Context, refreshToken: String, accessToken: String, isSignUp: Boolean): Intent
}
