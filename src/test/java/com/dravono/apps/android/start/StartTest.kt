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
    fun aNewUserSeesWelcome() {
        val next = nextScreenAfterSplash()
        assertEquals(WelcomeActivity::class.java.name, next?.component?.className)
        printScreen(Robolectric.buildActivity(WelcomeActivity::class.java, next).setup().get())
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
