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
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The variables that the core client's calls send, read from the request on the wire. */
@RunWith(RobolectricTestRunner::class)
class GraphqlApiClientTest {

    private val server = MockWebServer().apply { enqueue(MockResponse().setBody("""{"data":null}""")) }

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
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/graphql", request.path)
        return JsonParser.parseString(request.body.readUtf8()).asJsonObject["variables"].asJsonObject
    }

    @Test
    fun queryEventsSendsSearchAndCursorInTheirOwnVariables() {
        client.queryEvents("cursor-2", "expo", Core_EventSortInput(Core_EventSortEnum.BEGINS_AT), emptyList(), 20)
            .test().awaitDone(10, TimeUnit.SECONDS)

        val variables = sentVariables()
        assertEquals("expo", variables["search"].asString)
        assertEquals("cursor-2", variables["after"].asString)
        assertEquals(20, variables["first"].asInt)
    }

    @Test
    fun queryCommonConnectionsSendsNoEventIdAsCursor() {
        client.queryCommonConnections("u1", "e1").test().awaitDone(10, TimeUnit.SECONDS)

        val variables = sentVariables()
        assertEquals("u1", variables["userId"].asString)
        assertFalse(variables.has("after"))
    }

    @Test
    fun queryPlanningsSendsItsSecondArgumentAsCursor() {
        client.queryPlannings("e1", "cursor-3").test().awaitDone(10, TimeUnit.SECONDS)

        val variables = sentVariables()
        assertEquals("e1", variables["eventId"].asString)
        assertEquals("cursor-3", variables["after"].asString)
        val filter = variables["filterList"].asJsonArray.single().asJsonObject
        assertEquals("ON_DEMAND", filter["format"].asJsonArray.single().asString)
        assertEquals("ATTENDING", filter["attendeeStatus"].asJsonArray.single().asString)
    }

    @Test
    fun createContactSendsTheEventIdAsEventIdAndNoImageUrl() {
        client.createContact("e1", Core_PersonInput(), "fr").test().awaitDone(10, TimeUnit.SECONDS)

        val variables = sentVariables()
        assertEquals("e1", variables["eventId"].asString)
        assertFalse(variables.has("imageUrl"))
    }
}
