/*
 * Robolectric tests of the Me tab for a signed-in user. meTab() signs in and opens MainActivity on
 * the Me destination, and each test starts from it. The tests then check the version label, follow
 * the support button into WebViewActivity and its back handling, find the help page's web fragment
 * inside the main screen, and wait for the scan menu item to be hidden. Started activities are not
 * launched by Robolectric, so the tests build them by hand from the intents the shadow recorded.
 */
package com.dravono.apps.android.ui.me

import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.core.ui.web.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import web.NavWebFragment

/** The Me tab of a signed-in user: the app's version, the web pages its buttons open, its hidden scan action. */
class MeTabTest : ServerAppTest() {

    /**
     * Signing in happens before the activity is built, so the tab renders for a logged-in user.
     */
    private fun meTab(): MainActivity {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.meFragment)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun theMeTabShowsTheAppsVersion() {
        // Exact match of the label's text, version name and code included.
        assertEquals("Dravono Events 4.24.0-1 / 1", meTab().findViewById<TextView>(R.id.versionView).text.toString())
    }

    @Test
    fun supportOpensTheWebScreenWhoseBackWalksItsPagesBeforeClosing() {
        val main = meTab()
        main.findViewById<Button>(R.id.supportPageButton).performClick()
        // nextStartedActivity pops the intent the button click started; building WebViewActivity
        // from it reproduces the launch.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // The cast assumes the WebView is the container's first child; anything else there makes
        // the test fail with a ClassCastException.
        val webView = web.findViewById<FrameLayout>(R.id.fragmentContainer).getChildAt(0) as WebView
        // startsWith lets the loaded URL carry extra parts after the support address, unlike the
        // exact match in the help test.
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.startsWith(main.getString(R.string.url_support)))

        // the shadow WebView keeps a history only of the pages it is told were visited
        shadowOf(webView).pushEntryToHistory("https://support.eventhub.example")
        shadowOf(webView).pushEntryToHistory("https://support.eventhub.example/faq")
        // With two history entries, the first back steps to the previous page and the activity
        // stays; the second finds no page to go back to and finishes.
        web.onBackPressed()
        assertFalse(web.isFinishing)
        web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    fun helpOpensItsPageInsideTheMainScreen() {
        val main = meTab()
        main.findViewById<Button>(R.id.helpAndSupport).performClick()
        // Looks one level down, in each top-level fragment's child fragments, and returns the
        // first NavWebFragment or null.
        fun page() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<NavWebFragment>().firstOrNull()
        runUntil { page()?.view != null }
        val webView = page()!!.requireView().findViewById<FrameLayout>(R.id.fragmentContainer).getChildAt(0) as WebView
        // The in-app page loads the support URL exactly, with nothing added.
        assertEquals(main.getString(R.string.url_support), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun scanIsHiddenOnThisAppsOwnConfig() {
        // The Me tab offers its scan action only to an app without a custom slug; this one has one.
        val menu = meTab().findViewById<Toolbar>(R.id.toolbarView).menu
        // Waits until the item exists and is hidden, since the menu's final state may only settle
        // after the activity is set up.
        runUntil { menu.findItem(R.id.actionScan)?.isVisible == false }
        assertFalse(menu.findItem(R.id.actionScan).isVisible)
    }
}
