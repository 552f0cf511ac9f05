/*
 * Sends a minimal GraphQL query straight through the OkHttp client that NetworkModule builds, then
 * checks the session that client was given. With a token the server accepts, the call returns 200
 * and the session stays logged in. With a token the server refuses, it returns 401, the session is
 * logged out, and loggedOutObservable emits true exactly once.
 */
package app.injection

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfig2
import com.dravono.apps.data.SessionManager
import com.dravono.stubs.server.StubServer
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's HTTP client against the stand-in server: the session's token, and what a refusal does. */
@RunWith(RobolectricTestRunner::class)
class AuthInterceptorTest {

    private val server = StubServer()
    private val urls = server.start()
    private val session = SessionManager(ApplicationProvider.getApplicationContext<Context>(), Gson())
    private val config = AppConfig2("app", "127.0.0.1", urls.apiBaseUrl(), urls.apiSubscriptionUrl(), urls.chatApiUrl(),
        urls.chatSubscriptionsUrl(), urls.apiBaseUrl() + "/tracking/", "1", true, "dravono")
    private val client = NetworkModule().provideOkHttpClient(session, config)

    @After
    fun stop() = server.stop()

    /**
     * Posts a query asking only for __typename to the core GraphQL endpoint and returns just the
     * status code; use closes the response.
     */
    private fun selfQuery(): Int {
        val body = RequestBody.create(MediaType.parse("application/json"), """{"query":"{ __typename }"}""")
        return client.newCall(Request.Builder().url(urls.apiBaseUrl() + "/graphql").post(body).build()).execute().use { it.code() }
    }

    @Test
    fun aKnownTokenKeepsTheSessionARefusedOneEndsIt() {
        // This subscribes before any request so the logout emission is caught, and
        // assertValues(true) later also proves that nothing was emitted while the token was
        // accepted.
        val loggedOut = session.loggedOutObservable.test()
        session.accessToken = "token-alice"
        assertEquals(200, selfQuery())
        assertTrue(session.isLoggedIn)

        session.accessToken = "token-revoked"
        assertEquals(401, selfQuery())
        assertFalse(session.isLoggedIn)
        loggedOut.assertValues(true)
    }
}
