package com.dravono.apps.core.data

import android.content.Context
import android.os.Looper
import app.chat.AmazonStorageClient
import app.chat.ChatApolloClient
import content.ContentResolverWrapper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.GraphqlApiClient
import app.config.AppConfig2
import app.data.local.LocalDataRepository
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import com.dravono.apps.core.data.db.room.AppDatabase
import com.dravono.apps.core.data.db.room.NonPurgeableDatabase
import com.dravono.apps.core.data.network.AuthRestApi
import com.dravono.apps.data.SessionManager
import com.dravono.apps.tracking.EventQueue
import com.dravono.apps.tracking.EventTracker
import com.dravono.apps.tracking.data.db.TrackingDatabase
import com.dravono.stubs.server.StubServer
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import graphql.GraphqlResponseException
import io.realm.Realm
import io.realm.RealmConfiguration
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remote.TrackingApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import twitter.TwitterClient
import java.util.concurrent.TimeUnit

/** The repositories with alice's tokens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesServerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = StubServer()
    private val urls = server.start()
    private val gson = Gson()
    private val schedulers = SchedulerProvider(Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline())
    private val sessionManager = SessionManager(context, gson)
    private val okHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${sessionManager.accessToken.orEmpty()}").build())
    }.build()
    private val config = AppConfig2("app", "127.0.0.1", urls.apiBaseUrl(), urls.apiSubscriptionUrl(), urls.chatApiUrl(),
        urls.chatSubscriptionsUrl(), urls.apiBaseUrl() + "/", "1", true, "dravono")
    private val appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val nonPurgeableDatabase = Room.inMemoryDatabaseBuilder(context, NonPurgeableDatabase::class.java).allowMainThreadQueries().build()
    private val trackingDatabase = Room.inMemoryDatabaseBuilder(context, TrackingDatabase::class.java).allowMainThreadQueries().build()
    private val coreClient = GraphqlApiClient(
        context, okHttpClient,
        config, sessionManager, DateProvider()
    )
    private val db = LocalDataRepository(RealmConfiguration.Builder().build(), DateProvider(), nonPurgeableDatabase, appDatabase, schedulers)
    private val preferencesManager = PreferencesManager(context, gson)
    private val simpleStorage = SimpleStorage(context, gson)
    private lateinit var repository: AuthRepository
    private val programsRepository = ProgramsRepository(
        preferencesManager, simpleStorage, coreClient, db, EventCache(db, schedulers), schedulers,
        { repository }, { throw UnsupportedOperationException("no chat here") },
        TwitterClient(urls.apiBaseUrl() + "/", "key", "secret", okHttpClient)
    )
    private val tracker = EventTracker(
        EventQueue(trackingDatabase, object : TrackingApi {
            override fun sendEvents(events: String): Completable = Completable.complete()
        }, schedulers),
        gson
    )

    init {
        Realm.init(context)
        repository = AuthRepository(
            context, FirebaseMessaging.getInstance(), coreClient, tracker, preferencesManager, simpleStorage,
            sessionManager, db, programsRepository,
            Retrofit.Builder().baseUrl(urls.apiBaseUrl() + "/").client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(AuthRestApi::class.java)
        )
        repository.saveTokens("token-alice", "refresh-alice")
    }

    @After
    fun tearDown() {
        server.stop()
        appDatabase.close()
        nonPurgeableDatabase.close()
        trackingDatabase.close()
    }

    @Test
    fun logOutRevokesTheRefreshTokenAndClearsTheSession() {
        preferencesManager.selectedEventId = "e1"

        val loggedOut = repository.loggedOutObservable.test()
        repository.logOut().subscribe({}, {})
        // The device token comes through a Task, whose listeners run on the main thread; the data
        // is cleared after the chain ends, on the thread that ended it.
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (loggedOut.values().isNotEmpty()) break
            Thread.sleep(50)
        }

        assertEquals(listOf(mapOf("refreshToken" to "refresh-alice")), server.logouts.toList())
        assertFalse(repository.isLoggedIn)
        assertNull(repository.accessToken)
        assertNull(preferencesManager.selectedEventId)
    }

    @Test
    fun chatRequestsWithoutAUserIdFail() {
        repository.selfUser = null
        val chatRepository = ChatRepository(
            repository, ChatApolloClient(okHttpClient, repository, config), coreClient,
            AmazonStorageClient(okHttpClient), ContentResolverWrapper(context.contentResolver), schedulers, { coreClient }
        )

        chatRepository.getConversations(null, null).test().assertError(IllegalStateException::class.java)
        chatRepository.sendMessage("ch1", "hello", emptyList()).test().assertError(IllegalStateException::class.java)
    }

    @Test
    fun leavingTheSelectedEventSucceedsOnceThenFails() {
        programsRepository.setSelectedEventId("e1")

        programsRepository.leaveSelectedEvent().test().awaitDone(10, TimeUnit.SECONDS).assertComplete()
        programsRepository.leaveSelectedEvent().test().awaitDone(10, TimeUnit.SECONDS)
            .assertError(GraphqlResponseException::class.java)
    }
}
