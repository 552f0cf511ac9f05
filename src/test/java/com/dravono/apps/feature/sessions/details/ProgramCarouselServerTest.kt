package com.dravono.apps.feature.sessions.details

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.config.ServerSetting
import com.dravono.apps.android.DravonoApp
import com.dravono.apps.data.SessionManager
import com.dravono.apps.data.model.SelfUser
import com.dravono.stubs.server.StubServer
import com.google.gson.Gson
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Opening a session from its id shows the session the stand-in server holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DravonoApp::class)
class ProgramCarouselServerTest {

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

    @After
    fun releaseWorkManager() = WorkManagerImpl.setDelegate(null)

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun openingASessionShowsItsTitleFromTheServer() {
        SessionManager(ApplicationProvider.getApplicationContext(), Gson()).apply {
            accessToken = "token-alice"
            safeSelfUser = SelfUser("u1", "Alice", "Martin", listOf("alice@example.org"), true, null, null, null, null, false)
        }
        val intent = ProgramCarouselActivity.createIntentFromId(ApplicationProvider.getApplicationContext(), "s1")
        val activity = Robolectric.buildActivity(ProgramCarouselActivity::class.java, intent).setup().get()

        val end = System.currentTimeMillis() + 10_000
        while ("Opening keynote" !in texts(activity.window.decorView) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // s1 in seed.json
        assertTrue(texts(activity.window.decorView).toString(), "Opening keynote" in texts(activity.window.decorView))
    }
}
