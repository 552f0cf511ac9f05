/*
 * Exercises the chat client against a StubServer, with the auth repository and the many objects it
 * needs built by hand, field by field. The server's URLs feed the config, the config and session
 * feed one OkHttp client, and that client is shared by the core GraphQL client, the tracking
 * Retrofit API, the Twitter client and the chat client. Every scheduler is a trampoline, so Rx
 * work runs on the calling thread and the blocking calls return once the server has answered.
 * Because JUnit makes a new instance for each test, every test gets a freshly started server,
 * which tearDown stops.
 */
package app.chat

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.config.AppConfig2
import app.data.local.LocalDataRepository
import app.injection.AppDatabaseProvider
import app.injection.FirebaseProvider
import app.injection.NetworkModule
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.chatapi.type.CreateMessageInput
import com.dravono.apps.android.chatapi.type.CursorPaginationInput
import com.dravono.apps.android.chatapi.type.MessageMentionInput
import com.dravono.apps.android.chatapi.type.MessageMetaPositionInput
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.core.data.SimpleStorage
import com.dravono.apps.data.SessionManager
import com.dravono.apps.tracking.EventQueue
import com.dravono.apps.tracking.EventTracker
import com.dravono.apps.tracking.data.db.TrackingDatabase
import com.dravono.stubs.server.StubServer
import graphql.GraphqlResponseException
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.TrackingApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import twitter.TwitterClient
import java.util.concurrent.TimeUnit

/** The chat client with the repositories it takes, as the app's graph builds them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChatApolloClientServerTest {

    private val server = StubServer()
    private val urls = server.start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val network = NetworkModule()
    private val gson = network.provideGson()
    /**
     * The session starts with a preset access token, so requests made before a test changes it
     * carry that token.
     */
    private val session = SessionManager(context, gson).apply { accessToken = "token-alice" }
    private val config = AppConfig2("app", "127.0.0.1", urls.apiBaseUrl(), urls.apiSubscriptionUrl(), urls.chatApiUrl(),
        urls.chatSubscriptionsUrl(), urls.apiBaseUrl() + "/tracking/", "1", true, "dravono")
    private val okHttp = network.provideOkHttpClient(session, config)
    /**
     * One trampoline scheduler fills all four slots, so work sent to any of them runs
     * synchronously on the test thread.
     */
    private val schedulers = Schedulers.trampoline().let { SchedulerProvider(it, it, it, it) }
    private val databases = AppDatabaseProvider()
    private val db = LocalDataRepository(databases.provideRealmConfiguration(), DateProvider(),
        databases.provideNonPurgeableDatabase(context), databases.provideAppDatabase(context), schedulers)
    private val core = GraphqlApiClient(context, okHttp, config, session, DateProvider())
    private val preferences = PreferencesManager(context, gson)
    private val storage = SimpleStorage(context, gson)
    /**
     * This is lateinit because the programs repository needs an auth supplier before the auth
     * repository can exist; the lambda { auth } reads the field only when it is called, and a read
     * before init has run throws UninitializedPropertyAccessException.
     */
    private lateinit var auth: AuthRepository
    private val programs = ProgramsRepository(preferences, storage, core, db, EventCache(db, schedulers), schedulers,
        { auth }, { throw IllegalStateException("not used") }, TwitterClient(urls.apiBaseUrl() + "/", "key", "secret", okHttp))
    /**
     * Tracking events are queued in an in-memory Room database and sent through a Retrofit API at
     * the config's tracking URL, built on the same OkHttp client as every other call here.
     */
    private val tracker = EventTracker(EventQueue(Room.inMemoryDatabaseBuilder(context, TrackingDatabase::class.java).build(),
        Retrofit.Builder().baseUrl(config.trackingApiUrl).client(okHttp).addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(TrackingApi::class.java), schedulers), gson)
    private val chat: ChatApolloClient

    init {
        // The auth repository is built here, after the programs repository, so that the deferred {
        // auth } supplier has a value to return.
        auth = AuthRepository(context, FirebaseProvider().provideFirebaseMessaging(), core, tracker, preferences, storage,
            session, db, programs, network.provideAuthRestApi(okHttp, gson))
        chat = ChatApolloClient(okHttp, auth, config)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun sentMessageIsPushedAndListed() {
        // test() subscribes at once and records every pushed message; the fixed sleep that follows
        // gives the subscription time to start before the message is sent.
        val pushed = chat.subscribeToNewMessages("ch1").test()
        Thread.sleep(500) // the subscription starts

        chat.sendMessage(CreateMessageInput("ch1", textContent = Input.optional("See you at A12")), "u1").blockingGet()

        // awaitCount blocks until one value arrives or the default timeout passes, and single()
        // below also fails if more than one message was pushed.
        pushed.awaitCount(1)
        assertEquals("See you at A12", pushed.values().single().content)
        // blockingLast waits for the query stream to end and takes its final emission; the message
        // just sent must be the last one in the channel's list.
        val messages = chat.getOwnedChannelMessages("ch1", CursorPaginationInput(limit = 10)).blockingLast()
            .ownedChannels.single().fragments.channelMessagesFragment.messages
        assertEquals("See you at A12", messages.last().fragments.messageFragment.content)
        // Cancelling ends the subscription, so it stops receiving once the test is over.
        pushed.cancel()
    }

    @Test
    fun aMentionComesBackWithItsUserAndANewConversationIsNamedForItsCreator() {
        // The mention covers positions 0 to 4, the first four characters of the text, and points
        // at user u2.
        val mention = MessageMentionInput(MessageMetaPositionInput(0, 4), "u2")
        val sent = chat.sendMessage(CreateMessageInput("ch1", textContent = Input.optional("@Bob hi"), mentions = listOf(mention)), "u1")
            .blockingGet().postMessage.fragments.messageFragment.mentions.single()
        // The id and the end position are compared as one pair, so a failure shows both values.
        assertEquals("u2" to 4, sent.user.fragments.userFragment.id to sent.position.end)

        // The new channel is created from the arguments u3 and u1 with a null third; its display
        // name must match the fixed name expected below.
        val created = chat.createChannel("u3", "u1", null).blockingGet().createChannel.fragments.channelUserFragment
        assertEquals("Chloé Bernard", created.channelDisplayName)
    }

    @Test
    fun seenMessageLowersTheUnreadCount() {
        val counts = chat.subscribeToUnreadCount().test()
        Thread.sleep(500)
        // Before anything is marked seen, the server counts two unread channels for u1.
        assertEquals(2, chat.getUnreadChannelCount("u1").blockingLast())

        // msg2 becomes the latest seen message for channel user cu1, and the count subscription
        // should then push the lowered count.
        chat.declareLatestMessageSeen("cu1", "msg2").blockingAwait()

        counts.awaitCount(1)
        // Only the latest pushed value is checked, so an earlier push does not fail the test.
        assertEquals(1, counts.values().last())
        counts.cancel()
    }

    @Test
    fun messageToAChannelOfOthersIsRefused() {
        // From here on, requests carry the second token, so the message goes out as a user who is
        // not a member of ch2.
        session.accessToken = "token-bob"
        // awaitDone bounds the wait at ten seconds; the error must be a GraphqlResponseException
        // holding exactly one error whose message mentions membership.
        chat.sendMessage(CreateMessageInput("ch2", textContent = Input.optional("Hi")), "u2").test().awaitDone(10, TimeUnit.SECONDS)
            .assertError { it is GraphqlResponseException && it.errors.single().message.contains("Not a member") }
    }
}
