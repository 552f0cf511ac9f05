package com.dravono.apps.feature.bravano.details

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
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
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

/** Opening an exhibitor shows what the stand-in server holds about it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DravonoApp::class)
class ExhibitorPageTest {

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
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun anExhibitorPageShowsItsDetails() {
        SessionManager(ApplicationProvider.getApplicationContext(), Gson()).apply {
            accessToken = "token-alice"
            safeSelfUser = SelfUser("u1", "Alice", "Martin", listOf("alice@example.org"), true, null, null, null, null, false)
        }
        val intent = BravanoActivity.createIntent(
            ApplicationProvider.getApplicationContext(),
            BravanoActivity.createBundle(ExhibitorFragmentFactory.fromExhibitorIds("e1", listOf("x1")), 0),
            0
        )
        val screen = Robolectric.buildActivity(BravanoActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && "Drill Corp" !in texts(screen.window.decorView)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        val shown = texts(screen.window.decorView)
        assertTrue(shown.toString(), "Drill Corp" in shown)
        // The booth and the contact section come from the details query.
        assertTrue(shown.toString(), "A12" in shown)
    }
}
