/*
 * Checks the variables each core client call puts in its request by reading what MockWebServer
 * received, not the response. The server holds one queued response whose data is null, and each
 * test makes one call. awaitDone only lets that call finish; its result is ignored. sentVariables
 * then takes the request, checks its path and returns the body's variables object, so each test
 * can compare fields by name.
 */
package app.chat

import androidx.test.core.app.ApplicationProvider
import app.config.AppConfig2
import app.util.DateProvider
import com.dravono.apps.android.coreapi.type.Core_EventSortEnum
import com.dravono.apps.android.coreapi.type.Core_EventSortInput
import com.dravono.apps.android.coreapi.type.Core_PersonInput
import com.dravono.apps.data.SessionManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The variables that the core client's calls send, read from the request on the wire. */
@RunWith(RobolectricTestRunner::class)
class GraphqlApiClientTest {

    /**
     * One response is queued for each test instance, so a second request in the same test would
     * find no answer queued.
     */
    private val server = MockWebServer().apply { enqueue(MockResponse().setBody("""{"data":null}""")) }

    /**
     * This is built with a plain OkHttpClient, which has no interceptors, and a session with no
     * token set here; the base URL is the mock server's root with its trailing slash removed, and
     * calls are expected at /graphql.
     */
    private val client = GraphqlApiClient(
        ApplicationProvider.getApplicationContext(),
        OkHttpClient(),
        AppConfig2("app", "host", server.url("/").toString().trimEnd('/'), "ws://localhost/",
            "", "", "", "1", true, "dravono"),
        SessionManager(ApplicationProvider.getApplicationContext(), Gson()),
        DateProvider()
    )

    @After
    fun tearDown() = server.shutdown()

    private fun sentVariables(): JsonObject {
        // takeRequest waits up to ten seconds, and !! fails the test if no request arrived.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/graphql", request.path)
        // The body is the JSON the client posted, and only its variables object is returned.
        return JsonParser.parseString(request.body.readUtf8()).asJsonObject["variables"].asJsonObject
    }

    @Test
    fun queryEventsSendsSearchAndCursorInTheirOwnVariables() {
        // The last argument, 20, is the page size and goes out as first, while the search term and
        // cursor each get their own variable.
        client.queryEvents("expo", "cursor-2", Core_EventSortInput(Core_EventSortEnum.BEGINS_AT), emptyList(), 20)
            .test().awaitDone(10, TimeUnit.SECONDS)

        val variables = sentVariables()
        assertEquals("expo", variables["search"].asString)
        assertEquals("cursor-2", variables["after"].asString)
        assertEquals(20, variables["first"].asInt)
    }

    @Test
    fun queryCommonConnectionsSendsItsSecondArgumentAsCursor() {
        // The second argument must arrive as the after cursor, next to userId.
        client.queryCommonConnections("u1", "cursor-1").test().awaitDone(10, TimeUnit.SECONDS)

        val variables = sentVariables()
        assertEquals("u1", variables["userId"].asString)
        assertEquals("cursor-1", variables["after"].asString)
    }

    @Test
    fun queryPlanningsSendsItsSecondArgumentAsCursor() {
        client.queryPlannings("e1", "cursor-3").test().awaitDone(10, TimeUnit.SECONDS)

        val variables = sentVariables()
        assertEquals("e1", variables["eventId"].asString)
        assertEquals("cursor-3", variables["after"].asString)
        // The test passes no filter, yet the call sends one: ON_DEMAND as the format and ATTENDING
        // as the attendee status, each in a one-element array.
        val filter = variables["filterList"].asJsonArray.single().asJsonObject
        assertEquals("ON_DEMAND", filter["format"].asJsonArray.single().asString)
        assertEquals("ATTENDING", filter["attendeeStatus"].asJsonArray.single().asString)
    }

    @Test
    fun createContactSendsTheCardImageAndTheEvent() {
        // An empty person input is enough, since only the image URL and the event id are checked.
        client.createContact("https://cdn/card.jpg", Core_PersonInput(), "e1").test().awaitDone(10, TimeUnit.SECONDS)

        val variables = sentVariables()
        assertEquals("https://cdn/card.jpg", variables["imageUrl"].asString)
        assertEquals("e1", variables["eventId"].asString)
    }
}
