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
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.android.ui.splash.SplashActivity
import com.dravono.apps.data.SessionManager
import com.dravono.apps.data.model.SelfUser
import com.dravono.apps.feature.login.welcome.WelcomeActivity
import com.dravono.stubs.server.StubServer
import com.google.gson.Gson
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

    @Test
    fun aSignedInUserGoesToTheMainScreen() {
        SessionManager(ApplicationProvider.getApplicationContext(), Gson()).apply {
            accessToken = "token-alice"
            safeSelfUser = SelfUser("u1", "Alice", "Martin", listOf("alice@example.org"), true, null, null, null, null, false)
        }
        assertEquals(MainActivity::class.java.name, nextScreenAfterSplash()?.component?.className)
    }
}
