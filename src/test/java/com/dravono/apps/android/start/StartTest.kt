package com.dravono.apps.android.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import app.config.ServerSetting
import com.dravono.apps.android.DravonoApp
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.android.ui.splash.SplashActivity
import com.dravono.apps.data.SessionManager
import com.dravono.apps.data.model.SelfUser
import com.dravono.apps.feature.login.welcome.WelcomeActivity
import com.dravono.stubs.server.StubServer
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_main.bottomNavigationView
import q.rorbin.badgeview.QBadgeView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The app as Android starts it (DravonoApp, then the launcher), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DravonoApp::class)
class StartTest {

    companion object {
        private val server = StubServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty(ServerSetting.PROPERTY, server.start().apiBaseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /** DravonoApp initialises WorkManager itself, once per application. */
    @After
    fun releaseWorkManager() = WorkManagerImpl.setDelegate(null)

    private fun nextScreenAfterSplash(): Intent? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return shadowOf(splash).nextStartedActivity
    }

    /** Prints what a screen the start reached shows: its visible texts (the start command's summary). */
    private fun printScreen(screen: Activity) {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(screen.window.decorView)
        println("[start] ${screen.javaClass.simpleName}: ${texts.joinToString(" | ")}")
    }

    @Test
    fun aNewUserSeesWelcome() {
        val next = nextScreenAfterSplash()
        assertEquals(WelcomeActivity::class.java.name, next?.component?.className)
        printScreen(Robolectric.buildActivity(WelcomeActivity::class.java, next).setup().get())
    }

    private fun signInAlice() {
        SessionManager(ApplicationProvider.getApplicationContext(), Gson()).apply {
            accessToken = "token-alice"
            safeSelfUser = SelfUser("u1", "Alice", "Martin", listOf("alice@example.org"), true, null, null, null, null, false)
        }
    }

    /** Lets the main looper and the calls to the stand-in server run until [done] holds, up to 10 s. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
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
}
