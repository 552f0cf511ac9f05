package com.dravono.apps.android.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.android.ui.splash.SplashActivity
import com.dravono.apps.feature.login.welcome.WelcomeActivity
import kotlinx.android.synthetic.main.activity_main.bottomNavigationView
import q.rorbin.badgeview.QBadgeView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.dravono.apps.android.app.SignUpActivity
import com.dravono.apps.data.SessionManager
import com.dravono.apps.feature.login.LoginWebViewActivity
import com.dravono.apps.legacy.phone.SignupOnboardingActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_welcome.guestButton
import kotlinx.android.synthetic.main.activity_welcome.loginButton
import kotlinx.android.synthetic.main.activity_welcome.viewPager
import org.robolectric.shadows.ShadowChoreographer
import java.net.HttpURLConnection
import java.net.URL
import com.dravono.apps.android.ui.main.SessionExpiredActivity
import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import com.dravono.apps.android.ui.home.list.EventListFragment
import org.robolectric.shadows.ShadowDialog

/** The app as Android starts it (DravonoApp, then the launcher), against the stand-in server. */
class StartTest : ServerAppTest() {

    private fun nextScreenAfterSplash(): Intent? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return shadowOf(splash).nextStartedActivity
    }

    /** Prints what a screen the start reached shows: its visible texts (the start command's summary). */
    private fun printScreen(screen: Activity) {
        println("[start] ${screen.javaClass.simpleName}: ${texts(screen.window.decorView).joinToString(" | ")}")
    }

    @Test
    fun aNewUserSeesWelcomeWhosePagesAdvance() {
        val welcome = welcome()
        // The first page's animation (assets/onboarding_discover.json, 3 s) ends and turns the page.
        runUntil { welcome.viewPager.currentItem == 1 }
        assertEquals(1, welcome.viewPager.currentItem)
        printScreen(welcome)
    }

    @Test
    fun aSignedInUserGoesToTheMainScreen() {
        signInAlice()
        assertEquals(MainActivity::class.java.name, nextScreenAfterSplash()?.component?.className)
    }

    @Test
    fun theBadgesShowTheCountsTheServerHolds() {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.settingsFragment)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        fun badge(index: Int) = (main.bottomNavigationView.getBottomNavigationItemView(index) as ViewGroup)
            .let { item -> (0 until item.childCount).map(item::getChildAt).filterIsInstance<QBadgeView>().single() }
        // Alice has two activities she has not seen (seed.json).
        runUntil { badge(2).getBadgeNumber() == 2 }
        assertEquals(2, badge(2).getBadgeNumber())
        assertTrue(badge(2).visibility == View.VISIBLE)
        printScreen(main)
    }

    /** Lets the main looper run until the screen started [from] is a [T], up to 10 s. */
    private fun <T : Activity> nextStarted(from: Activity, type: Class<T>): Intent {
        var next: Intent? = null
        runUntil {
            next = shadowOf(from).nextStartedActivity ?: next
            next?.component?.className == type.name
        }
        assertEquals(type.name, next?.component?.className)
        return next!!
    }

    /** Welcome's pages play and turn forever: frames run only as the test moves the clock, not on each idle. */
    private fun welcome(): WelcomeActivity {
        val next = nextScreenAfterSplash()
        assertEquals(WelcomeActivity::class.java.name, next?.component?.className)
        ShadowChoreographer.setPaused(true)
        return Robolectric.buildActivity(WelcomeActivity::class.java, next).setup().get()
    }

    @Test
    fun continueAsGuestLandsOnTheMainScreen() {
        val welcome = welcome()
        // The guest button shows once the server reports events open to guests.
        runUntil { welcome.guestButton.isVisible }
        assertTrue(welcome.guestButton.isVisible)
        welcome.guestButton.performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(welcome, MainActivity::class.java)).setup().get()
        assertTrue(SessionManager(main, Gson()).isInGuestMode())
        // The guest's suggested events replace the start screen; the list's toolbar becomes the action bar.
        fun list() = fragments(main.supportFragmentManager).filterIsInstance<EventListFragment>().firstOrNull()
        runUntil { list()?.findToolbar()?.let { it === main.getToolbar() } == true }
        assertSame(list()!!.findToolbar(), main.getToolbar())
        printScreen(main)
    }

    @Test
    fun signInThroughTheSignInPageLandsOnTheMainScreenWithTheUsersData() {
        val welcome = welcome()
        welcome.loginButton.performClick()
        val login = Robolectric.buildActivity(LoginWebViewActivity::class.java, nextStarted(welcome, LoginWebViewActivity::class.java)).setup().get()
        val webView = login.findViewById<FrameLayout>(R.id.fragmentContainer).getChildAt(0) as WebView
        // The web view's part: ask the sign-in page (the stand-in serves it over plain HTTP) and
        // hand its redirect, with the tokens, to the page's client.
        val page = URL(shadowOf(webView).lastLoadedUrl.replaceFirst("https://", "http://")).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val redirect = page.getHeaderField("Location")
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect))

        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, nextStarted(login, SignUpActivity::class.java)).setup().get()
        val onboarding = Robolectric.buildActivity(SignupOnboardingActivity::class.java, nextStarted(signUp, SignupOnboardingActivity::class.java)).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted(onboarding, MainActivity::class.java)).setup().get()
        assertEquals("Alice", SessionManager(main, Gson()).safeSelfUser?.firstName)
        // The home tab shows Alice's event (seed.json: the Mining Expo and its views).
        runUntil { "Program" in texts(main.window.decorView) }
        assertTrue("Program" in texts(main.window.decorView))
        printScreen(main)
    }

    @Test
    fun aRefusedTokenShowsTheSessionExpiredScreenWhichLeadsToSignIn() {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.settingsFragment)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The server stops taking the token while the main screen is open; the chats tab asks it next.
        SessionManager(main, Gson()).accessToken = "token-revoked"
        main.bottomNavigationView.selectedItemId = R.id.chatListFragment
        val expired = Robolectric.buildActivity(SessionExpiredActivity::class.java, nextStarted(main, SessionExpiredActivity::class.java)).setup().get()
        assertFalse(SessionManager(expired, Gson()).isLoggedIn)
        printScreen(expired)
        expired.findViewById<Button>(R.id.loginButton).performClick()
        nextStarted(expired, LoginWebViewActivity::class.java)
    }

    @Test
    fun logOutFromTheMeTabReturnsToWelcome() {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.meFragment)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        main.findViewById<Button>(R.id.logoutButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        nextStarted(main, WelcomeActivity::class.java)
        // The data is cleared on the log-out's own thread, once welcome is on its way.
        runUntil { !SessionManager(main, Gson()).isLoggedIn }
        assertFalse(SessionManager(main, Gson()).isLoggedIn)
    }
}
