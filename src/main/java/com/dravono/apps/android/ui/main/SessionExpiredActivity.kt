/*
 * Shows the expired-session screen, whose login button starts the login intent built by
 * coreUINavigator from this screen's config. The companion's intent opens it in a fresh task, and
 * coloring changes retint the button.
 */
package com.dravono.apps.android.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import app.text.toColorStateList
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.BaseStateFragment
import kotlinx.android.synthetic.main.activity_session_expired.*
import theme.Coloring

// Full-screen activity telling the user that the session has expired.
// It presents the app user a way to return to the login screen.
class SessionExpiredActivity : BaseStateFragment() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, SessionExpiredActivity::class.java).apply {
                // Together with NEW_TASK, CLEAR_TASK removes every activity in the task before
                // this one starts, so Back cannot return to the expired session.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.activity_session_expired)
        loginButton.setOnClickListener(::goToLogin)
    }

    private fun goToLogin(v: View) {
        startActivity(coreUINavigator.loginIntent(this, config, null, false))
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        loginButton.backgroundTintList = coloring.buttonColor.toColorStateList()
        // SRC_OVER paints the tint over the background, so an opaque button color covers it
        // instead of blending with it.
        loginButton.backgroundTintMode = PorterDuff.Mode.SRC_OVER
    }
}
