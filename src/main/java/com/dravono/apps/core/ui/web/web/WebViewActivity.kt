/*
 * Builds the intent for the basic web screen, which needs no view state or custom view model. A
 * supported deep link opened from an MVVM activity goes to that activity's navigator, and any
 * other URL opens this activity with extras from buildExtras.
 */
package com.dravono.apps.core.ui.web.web

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import app.text.DeepLinkHandler
import app.text.findActivity
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.core.ui.base.ViewState

open class WebViewActivity : BaseWebActivity<ViewState, DefaultViewModel>() {

    companion object {
        fun createIntent(
            context: Context,
            url: String,
            title: String?,
            displayToolbar: Boolean = true
        ): Intent {
            // The result is null when the context does not lead to an MvvmActivity, because the
            // cast is safe.
            val currentActivity = context.findActivity() as? MvvmActivity<*, *>

            // Both checks must hold, so a supported link from a non-MVVM context still opens this
            // activity.
            return if (DeepLinkHandler.isSupportedLink(url) && currentActivity != null) {
                currentActivity.coreUINavigator.createDeepLinkIntent(context, url)
            } else {
                val data = Intent(context, WebViewActivity::class.java).apply {
                    putExtras(BaseWebActivity.buildExtras(url, title, displayToolbar))
                }
                data
            }
        }
    }

    /**
     * There is no view state to render.
     */
    override fun renderViewState(state: ViewState) = Unit

    override fun createViewModel(): DefaultViewModel =
        ViewModelProviders.of(this).get(DefaultViewModel::class.java)
}
