/*
 * Opens the login page, optionally tagged with an encoded event id, and catches the app-scheme
 * redirect that carries the tokens. Depending on the KEY_PERFORM_LOGIN extra, the tokens go to one
 * of two places. One is LoginViewModel, after which renderViewState closes the screen once
 * didLogIn is set. The other is an intent built by LoginNavigator.
 */
package com.dravono.apps.feature.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.dravono.apps.core.ui.web.web.BaseWebActivity
import app.config.AppConfig2
import javax.inject.Inject

class LoginWebViewActivity : BaseWebActivity<LoginViewState, LoginViewModel>() {

    @Inject
    lateinit var navigator: LoginNavigator
    @Inject
    lateinit var gson: Gson
    private val performLogin by lazy {
        intent.getBooleanExtra(KEY_PERFORM_LOGIN, false) }

    override fun getUrl(): String {
        var url = super.getUrl()
        // Without an event id extra the URL is returned unchanged.
        val eventId = intent.extras?.getString(KEY_EVENT_ID) ?: return url
        val state = LoginState(eventId)
        val json = gson.toJson(state)
        // The state parameter is the LoginState JSON as UTF-8 bytes in Base64 without line breaks.
        // Uri.encode then escapes Base64 characters such as +, / and = that would otherwise change
        // the query.
        val stateParam = Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        url += "&state=${Uri.encode(stateParam)}"
        return url
    }

    override fun createViewModel(): LoginViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val isSignUp = uri.getBooleanQueryParameter("signup", false)
        val accessToken = uri.getQueryParameter("access_token")
        val refreshToken = uri.getQueryParameter("refresh_token")
        if (uri.scheme == "exampleapp"
            && uri.authority == "registration"
            && accessToken != null
            && refreshToken != null) {
            if (performLogin) {
                viewModel.login(refreshToken, accessToken)
            } else {
                val intent = navigator.createIntent(this, refreshToken, accessToken, isSignUp)
                startActivity(intent)
            }
            return true
        }
        return super.shouldOverrideUrl(url)
    }

    override fun renderViewState(state: LoginViewState) {
        if (state.didLogIn) finish()
    }

    override fun onLoggedOut(isLoggedOut: Boolean) {

    }

    companion object {
        const val KEY_PERFORM_LOGIN = "key_perform_login"
        const val KEY_EVENT_ID = "key_event_id"

        fun createIntent(context: Context, config: AppConfig2, eventId: String?, performLogin: Boolean): Intent {
            val intent = Intent(context, LoginWebViewActivity::class.java)
            // The redirect_url points back into the app so shouldOverrideUrl can intercept it.
            val url = "https://${config.universalLinkHost}/login?include_refresh_token=true&redirect_url=exampleapp://registration/signup"
            val extras = BaseWebActivity.buildExtras(url, null, true).apply {
                putBoolean(KEY_PERFORM_LOGIN, performLogin)
                putString(KEY_EVENT_ID, eventId)
            }
            intent.putExtras(extras)
            return intent
        }
    }
}
