/*
 * Runs the core GraphqlApiClient against a StubServer through the OkHttp client that NetworkModule
 * builds, with a session that starts with a preset token. Tests switch user, or act as a guest, by
 * assigning or clearing accessToken between calls. The expected ids and counts come from the
 * server's seed data. Several tests change that data and read it back within the same test, which
 * works because the server is started fresh for each test instance. Successful streams are read
 * with blocking calls, and failures are checked with test() and awaitDone under a ten-second
 * bound.
 */
package app.chat

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfig2
import app.injection.NetworkModule
import app.util.DateProvider
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.exception.ApolloHttpException
import com.dravono.apps.android.chatapi.DeclareLatestMessageSeenMutation
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.Core_EventExhibitorListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventSortEnum
import com.dravono.apps.android.coreapi.type.Core_EventSortInput
import com.dravono.apps.android.coreapi.type.Core_SendConnectionRequestInput
import com.dravono.apps.data.SessionManager
import com.dravono.stubs.server.StubServer
import com.google.gson.Gson
import graphql.GraphqlResponseException
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The core client as the app builds it, against the stand-in server: one call family a test. */
@RunWith(RobolectricTestRunner::class)
class GraphqlApiClientServerTest {

    private val server = StubServer()
    private val urls = server.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val session = SessionManager(context, Gson()).apply { accessToken = "token-alice" }
    private val config = AppConfig2("app", "127.0.0.1", urls.apiBaseUrl(), urls.apiSubscriptionUrl(), urls.chatApiUrl(),
        urls.chatSubscriptionsUrl(), urls.apiBaseUrl() + "/tracking/", "1", true, "dravono")
    private val okHttp = NetworkModule().provideOkHttpClient(session, config)
    private val client = GraphqlApiClient(context, okHttp, config, session, DateProvider())

    @After
    fun tearDown() = server.stop()

    @Test
    fun loginThenSelf() {
        // The token is cleared so that the login call goes out unauthenticated; the token the
        // login returns is then put on the session for the self query.
        session.accessToken = null
        val login = client.loginWithSecret("alice-key", "alice-secret").blockingGet().auth_loginUsingSecret
        session.accessToken = login.accessToken

        val self = client.querySelf().blockingFirst()!!
        // The login hands back the same token the other tests preset, so both paths reach the same
        // user.
        assertEquals("token-alice", login.accessToken)
        assertTrue(self.authContext.hasPassword)
        assertEquals("alice@example.com", self.authContext.emails.single().address)
    }

    @Test
    fun joiningAnEventByCodeTakesItOutOfTheSuggestions() {
        // e2 must be suggested before the join, or the assertFalse after it would prove nothing.
        assertTrue(client.querySuggestedEvents(null).blockingFirst().items.any { it.id == "e2" })

        // The event is joined by its code, not by its id; the check that follows shows that the
        // code resolves to e2.
        client.joinEvent("ORE-DAYS").blockingGet()

        assertFalse(client.querySuggestedEvents(null).blockingFirst().items.any { it.id == "e2" })
    }

    @Test
    fun eventsAreTheAskingUsersAndAGuestGetsSuggestions() {
        // A local helper, so that each call queries again after the token changes; each !! makes a
        // missing level of the response fail the test with a NullPointerException.
        fun upcoming() = client.queryGeneralInfo(10, 10, 10).blockingFirst().upcoming!!.nodes!!.map { it!!.fragments.eventBasicInfo }
        assertEquals(listOf("e1"), upcoming().map { it.id }) // not Ore Days, which Alice doesn't attend
        assertEquals(true, upcoming().single().userStatus!!.isAdmin)
        // The first argument is the search term, and for this user the search "core" matches no
        // events.
        assertTrue(client.queryEvents("core", null, Core_EventSortInput(Core_EventSortEnum.BEGINS_AT), emptyList()).blockingFirst().items.isEmpty())

        session.accessToken = "token-bob"
        // With the second token the same query lists both e1 and e2, and this user is admin of
        // neither, so the answer depends on who asks.
        assertEquals(listOf("e1" to false, "e2" to false), upcoming().map { it.id to it.userStatus!!.isAdmin })

        session.accessToken = null // a guest: all thirteen events of seed.json
        assertEquals(13, client.checkSuggestedEventsCount().blockingGet())
    }

    @Test
    fun listsNarrowToWhatIsAsked() {
        // The exhibitor filter keeps only entries whose f-category value is fv-labs; in e1's view
        // v-ex1 that leaves x2 alone.
        val labs = listOf(Core_EventExhibitorListViewFilterInput(mustEventFiltersIn = Input.optional(listOf(Core_EventFilterInInput("f-category", listOf("fv-labs"))))))
        assertEquals(listOf("x2"), client.queryBravanoList("e1", "v-ex1", null, null, labs, true).blockingFirst()
            .list.bravano.nodes.map { it.fragments.basicExhibitorInfo.id })
        // The planning list of view v-pl1, filtered to the f-format value fv1, yields s1 only.
        val liveStreams = listOf(Core_EventPlanningListViewFilterInput(Input.optional(listOf(Core_EventFilterInInput("f-format", listOf("fv1"))))))
        assertEquals(listOf("s1"), client.queryProgramList("v-pl1", null, null, liveStreams, null, emptyList()).blockingFirst()
            .data.program.nodes.map { it.fragments.programBasicInfo.id })
        assertEquals(listOf("pr2"), client.queryProductView("v-pr1", "core", Core_CursorPaginationInput(), null).blockingFirst()
            .list.eventProducts.products.nodes.map { it.id })
        // Rock Lab's one product has no category; it is still listed
        assertEquals(listOf("pr3"), client.queryExhibitor("x2", "e1", false).blockingFirst()
            .products.subcategories.categories.flatMap { c -> c.products.map { it.fragments.productBasicInfo.id } })
        // The user's own schedule for e1 holds s1 only.
        assertEquals(listOf("s1"), client.queryMySchedule("e1").blockingFirst().core_plannings.nodes.map { it.fragments.programBasicInfo.id })
        // Session s2 lists p2 as its only attendee.
        assertEquals(listOf("p2"), client.queryProgramAttendees("e1", "s2", Core_CursorPaginationInput()).blockingFirst().items.map { it.id })
    }

    @Test
    fun bookmarkingASessionShowsOnTheSession() {
        // The mutation's own response already carries the new bookmark state and the attendee
        // total.
        val toggled = client.toggleBookmarkProgram("s2").blockingGet().core_bookmarkPlanning

        assertTrue(toggled.isBookmarked)
        assertEquals(41, toggled.totalAttendees)
        // A separate query confirms that the bookmark was stored and not only echoed back by the
        // mutation.
        assertTrue(client.queryProgram("s2").blockingFirst()!!.program.isBookmarked)
    }

    @Test
    fun bookmarkedExhibitorIsListed() {
        // The toggle returns true for x2, and afterwards the bookmarked list holds x2 next to x1,
        // which was bookmarked before.
        assertTrue(client.toggleBookmarkExhibitor("x2").blockingGet())

        val bookmarked = client.queryBookmarkedBravano("e1", null).blockingFirst()!!.bravano!!.nodes!!
        // The ids are compared as sets, so the order the server lists them in does not matter.
        assertEquals(setOf("x1", "x2"), bookmarked.map { it!!.fragments.basicExhibitorInfo.id }.toSet())
    }

    @Test
    fun bookmarkedProductIsListed() {
        client.toggleBookmarkProduct("pr1").blockingGet()

        val products = client.queryBookmarkedProducts("e1", null).blockingFirst()!!.products
        // As with exhibitors, pr1 joins pr2, which was already bookmarked, and the comparison
        // ignores order.
        assertEquals(setOf("pr1", "pr2"), products.nodes.map { it.fragments.productBasicInfo!!.id }.toSet())
    }

    @Test
    fun connectionRequestReachesTheOtherUser() {
        // The request is sent to u1 as the second user, and the token is switched back afterwards
        // so that the recipient reads their incoming requests.
        session.accessToken = "token-bob"
        client.sendConnectionRequest(Core_SendConnectionRequestInput("u1", Input.optional("e1"), Input.optional("Hi Alice")))
            .blockingAwait()
        session.accessToken = "token-alice"

        val requests = client.queryConnectionRequests(10, null).blockingFirst()
        // The new request comes first, ahead of one already in the data, and both count as unseen.
        assertEquals(listOf("Hi Alice", "Let's connect"), requests.items.map { it.message })
        assertEquals(2, requests.unseenCount)
    }

    @Test
    fun meetingRequestBooksTheSlot() {
        assertEquals(2, client.queryMyMeetings("e1").blockingFirst()!!.meetings.size) // m3 and m4 in seed.json

        // This asks user u2 for slot mp1 of meeting m1, and the user's meeting list grows from two
        // to three.
        client.sendUserMeetingRequest("u2", "m1", "mp1", "Demo?").blockingGet()

        assertEquals(3, client.queryMyMeetings("e1").blockingFirst()!!.meetings.size)
        // Asking again for the same slot, this time with no message, must fail with a
        // GraphqlResponseException.
        client.sendUserMeetingRequest("u2", "m1", "mp1", null).test().awaitDone(10, TimeUnit.SECONDS)
            .assertError(GraphqlResponseException::class.java)
    }

    @Test
    fun seenNotificationLeavesTheCounter() {
        assertEquals(2, client.queryNotificationCounter().blockingFirst())

        // Marking notification a1 as seen must lower the counter from two to one.
        client.markAsSeen("a1").blockingAwait()

        assertEquals(1, client.queryNotificationCounter().blockingFirst())
    }

    @Test
    fun onlineStatusIsPushedWhenAChannelUserChanges() {
        val online = client.subscribeOnline().test()
        Thread.sleep(500) // the subscription starts
        // The channel-user activity is triggered by posting a DeclareLatestMessageSeen mutation
        // straight to the chat API over the same OkHttp client, bypassing any chat client;
        // composeRequestBody gives the JSON body Apollo sends for that operation.
        val seen = DeclareLatestMessageSeenMutation("cu1", "msg2").composeRequestBody().utf8()
        // close() releases the response, whose body is not needed.
        okHttp.newCall(Request.Builder().url(urls.chatApiUrl()).post(RequestBody.create(MediaType.parse("application/json"), seen)).build())
            .execute().close()

        online.awaitCount(1)
        // The first push must report the activity of channel user u1.
        assertEquals("u1", online.values().first().chat_channelUserActivity.id)
        online.cancel()
    }

    @Test
    fun badInputAndRefusedTokenFailTheCall() {
        // Rating an unknown session fails with a single GraphQL error naming the missing planning,
        // rather than with an HTTP error.
        client.rateSession("no-such-session", 3f, null).test().awaitDone(10, TimeUnit.SECONDS)
            .assertError { it is GraphqlResponseException && it.errors.single().message.contains("Planning not found") }

        session.accessToken = "revoked"
        // A token the server refuses surfaces as an ApolloHttpException with status code 401.
        client.querySelf().test().awaitDone(10, TimeUnit.SECONDS)
            .assertError { it is ApolloHttpException && it.code() == 401 }
        assertNull(session.accessToken) // the refused session ends
    }
}
