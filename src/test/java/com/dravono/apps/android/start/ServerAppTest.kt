package com.dravono.apps.android.start

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.config.ServerSetting
import com.dravono.apps.android.DravonoApp
import com.dravono.apps.android.ui.home.general.GeneralFragment
import com.dravono.apps.data.SessionManager
import com.dravono.apps.data.model.SelfUser
import com.dravono.stubs.server.StubServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Tests of the app as Android starts it (DravonoApp), against a stand-in server started for each test class. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DravonoApp::class)
abstract class ServerAppTest {

    companion object {
        private var server: StubServer? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer().also { System.setProperty(ServerSetting.PROPERTY, it.start().apiBaseUrl()) }
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.stop()
        }
    }

    /**
     * DravonoApp initialises WorkManager itself, once per application: the next test's app makes its own.
     * The events overview shows its hint once an app life: the next test's app shows it again.
     */
    @After
    fun releaseWorkManager() {
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        GeneralFragment::class.java.getDeclaredField("hintShown").apply { isAccessible = true }.setBoolean(null, false)
    }

    protected fun signInAlice() = signIn("u1", "Alice", "Martin", "token-alice")

    /** Signs in a user of seed.json with the user's token. */
    protected fun signIn(id: String, firstName: String, lastName: String, token: String) {
        SessionManager(ApplicationProvider.getApplicationContext(), Gson()).apply {
            accessToken = token
            safeSelfUser = SelfUser(id, firstName, lastName, listOf(token.removePrefix("token-") + "@example.org"), true, null, null, null, null, false)
        }
    }

    /** The device has a network connection (Robolectric's has none). */
    protected fun goOnline() {
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Waits for a shown view that [matches], then taps it (or the nearest clickable view holding it). */
    protected fun tap(root: View, matches: (View) -> Boolean) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            matches(view) -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        runUntil { find(root) != null }
        var target: View = find(root) ?: throw AssertionError("Nothing to tap in " + texts(root))
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
    }

    /** Lets the main looper and the calls to the stand-in server run until [done] holds, up to 10 s. */
    protected fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** Every fragment under [manager], children included. */
    protected fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The texts a view shows, in layout order. */
    protected fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The data the stand-in's core API (or the API at [path]) answers to [query] sent with [token], as another device of that user sends it. */
    protected fun serverData(token: String, query: String, path: String = "/graphql"): JsonObject {
        val connection = URL(System.getProperty(ServerSetting.PROPERTY) + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write(Gson().toJson(mapOf("query" to query)).toByteArray()) }
        return Gson().fromJson(connection.inputStream.reader().readText(), JsonObject::class.java).getAsJsonObject("data")
    }

    /** Taps the view that takes the clicks for the text [text] shows in [root], as a user does. */
    protected fun tap(root: View, text: String) = tap(root) { it is TextView && it.text.toString() == text }
}
