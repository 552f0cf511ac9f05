package com.dravono.apps.core.ui.web.web

import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.UiTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = UiTestApp::class)
class WebViewActivityTest {

    @Test
    fun opensTheUrlWithItsTitleAndBackWalksThePagesBeforeClosing() {
        val app = ApplicationProvider.getApplicationContext<UiTestApp>()
        val intent = WebViewActivity.createIntent(app, "https://example.org/terms", "Terms")
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, intent)
        controller.get().setTheme(R.style.AppTheme_NoActionBar)
        val activity = controller.setup().get()

        val webView = activity.findViewById<FrameLayout>(R.id.fragmentContainer).getChildAt(0) as WebView
        assertEquals("https://example.org/terms", shadowOf(webView).lastLoadedUrl)
        assertEquals("Terms", activity.findViewById<Toolbar>(R.id.toolbarView).title)

        // the shadow WebView keeps a history only of the pages it is told were visited:
        // the page given, then a link followed inside it
        shadowOf(webView).pushEntryToHistory("https://example.org/terms")
        shadowOf(webView).pushEntryToHistory("https://example.org/terms/privacy")
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertFalse(webView.canGoBack())

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
