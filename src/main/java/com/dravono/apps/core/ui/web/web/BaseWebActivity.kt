/*
 * Shows a web page in a WebViewFragment inside a generic MVVM activity, reading the URL, title and
 * toolbar flag from intent extras that buildExtras packs. On creation it reuses a fragment already
 * in the container or creates and adds one, then registers itself as that fragment's listener.
 * From then on fragment callbacks drive the activity: the dismiss, cancel, exit, close and back
 * callbacks finish it, and progress and coloring updates change the progress bar. Back presses
 * walk the page history before leaving.
 */
package com.dravono.apps.core.ui.web.web

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.core.ui.base.ViewState
import res.IdRes
import res.LayoutRes
import theme.Coloring

@Suppress("TooManyFunctions")
abstract class BaseWebActivity<S : ViewState, VM : BaseEventViewModel<S>> : MvvmActivity<S, VM>(), WebViewFragment.WebViewListener {

    companion object {
        /**
         * These keys are shared by buildExtras, onCreate and getUrl, so a change must stay matched
         * in all three.
         */
        private const val KEY_URL = "url"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_DISPLAY_TOOLBAR = "display_toolbar"

        fun buildExtras(
            url: String,
            title: String?,
            displayToolbar: Boolean
        ): Bundle = bundleOf(
            KEY_URL to url,
            EXTRA_TITLE to title,
            EXTRA_DISPLAY_TOOLBAR to displayToolbar
        )
    }

    /**
     * Assigned in onCreate, which must run before back presses or listener callbacks reach this
     * field.
     */
    private lateinit var webViewFragment: WebViewFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activityWebView)

        setSupportActionBar(getToolbar())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager already holds the old fragment, so reusing it
        // avoids adding a second one.
        val restored = supportFragmentManager.findFragmentById(IdRes.fragmentContainer) as? WebViewFragment
        // With no extras at all, a fragment without URL or title is created instead.
        webViewFragment = restored ?: intent.extras?.let {
            WebViewFragment.newInstance(
                title = it.getString(EXTRA_TITLE),
                url = getUrl(),
                isSecureContext = false,
                displayToolbar = it.getBoolean(EXTRA_DISPLAY_TOOLBAR, true)
            )
        } ?: WebViewFragment.newInstance(isSecureContext = false)
        if (restored == null) {
            supportFragmentManager.beginTransaction().replace(IdRes.fragmentContainer, webViewFragment).commit()
        }

        // Called on both paths, because a restored fragment still points at the destroyed activity
        // instance.
        webViewFragment.setListener(this)
    }

    override fun onBackPressed() {
        when {
            webViewFragment.canGoBack() -> webViewFragment.goBack()
            else -> super.onBackPressed()
        }
    }

    override fun onDismiss() {
        finish()
    }

    override fun onCancel() {
        finish()
    }

    override fun onExit() {
        finish()
    }

    override fun onClose() {
        finish()
    }

    override fun onBack() {
        finish()
    }

    /**
     * Throws when the extras carry no url string; subclasses may override it to supply the URL
     * another way.
     */
    open fun getUrl(): String = intent.extras?.getString(KEY_URL)!!

    override fun getToolbar(): Toolbar = findViewById(IdRes.toolbarView)

    override fun onProgressChanged(progress: Int) {
        // For example, a progress of 40 shows the bar, while 100 hides it.
        findViewById<View>(IdRes.progressBar).visibility = when {
            progress < 100 -> View.VISIBLE
            else -> View.GONE
        }
        (findViewById<View>(IdRes.progressBar) as ProgressBar).progress = progress
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // Tints the bar with the current button color so it follows the active coloring.
        findViewById<ProgressBar>(IdRes.progressBar).progressTintList = ColorStateList.valueOf(coloring.getButtonColor())
    }

    override fun onLoggedOut(loggedOut: Boolean) = Unit

    /** Pages load every URL they open unless a subclass takes it over. */
    override fun shouldOverrideUrl(url: String): Boolean = false

    /**
     * Returning true marks the Up press as handled after finishing the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when {
            item.itemId == android.R.id.home -> {
                // Respond to the action bar's Up/Home button
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
