/*
 * Builds the data-layer repositories over a StubServer started in-process and in-memory Room
 * databases, with the caller's schedulers passed to every part that takes them. Property
 * initialisers run in declaration order: the server starts first, its URLs feed the config and the
 * clients, and the OkHttp interceptor reads the access token from sessionManager on each request.
 * ProgramsRepository and AuthRepository need each other, so ProgramsRepository gets a lambda and
 * init creates AuthRepository afterwards, then saves alice's tokens. close stops the server and
 * closes the three Room databases.
 */
package com.dravono.apps.core.data

import android.content.Context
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
import io.realm.Realm
import io.realm.RealmConfiguration
import io.reactivex.rxjava3.core.Completable
import okhttp3.OkHttpClient
import remote.TrackingApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import twitter.TwitterClient

/**
 * The repositories joined as the app's graph joins them, over in-memory databases, signed in with
 * alice's tokens against a stand-in server started in-process; [close] stops and closes them.
 */
class ServerRepositories(val schedulers: SchedulerProvider) {
    val context: Context = ApplicationProvider.getApplicationContext()
    val server = StubServer()
    /**
     * The returned URLs feed the config, the Twitter client and the Retrofit base.
     */
    private val urls = server.start()
    val gson = Gson()
    val sessionManager = SessionManager(context, gson)
    /**
     * The token is read at each request, so tokens saved in init, or cleared by a logout later,
     * apply to every call that follows.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${sessionManager.accessToken.orEmpty()}").build())
    }.build()
    /**
     * Retrofit requires a base URL ending in a slash, hence the appended one.
     */
    val config = AppConfig2("app", "127.0.0.1", urls.apiBaseUrl(), urls.apiSubscriptionUrl(), urls.chatApiUrl(),
        urls.chatSubscriptionsUrl(), urls.apiBaseUrl() + "/", "1", true, "dravono")
    private val appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val nonPurgeableDatabase = Room.inMemoryDatabaseBuilder(context, NonPurgeableDatabase::class.java).allowMainThreadQueries().build()
    private val trackingDatabase = Room.inMemoryDatabaseBuilder(context, TrackingDatabase::class.java).allowMainThreadQueries().build()
    val coreClient = GraphqlApiClient(context, okHttpClient, config, sessionManager, DateProvider())
    val db = LocalDataRepository(RealmConfiguration.Builder().build(), DateProvider(), nonPurgeableDatabase, appDatabase, schedulers)
    val preferencesManager = PreferencesManager(context, gson)
    private val simpleStorage = SimpleStorage(context, gson)
    /**
     * Assigned once in init; until then it is unset, so ProgramsRepository may only reach it
     * through the lambda after construction ends.
     */
    lateinit var authRepository: AuthRepository
        private set
    val programsRepository = ProgramsRepository(
        preferencesManager, simpleStorage, coreClient, db, EventCache(db, schedulers), schedulers,
        { authRepository }, { throw UnsupportedOperationException("no chat here") },
        TwitterClient(urls.apiBaseUrl() + "/", "key", "secret", okHttpClient)
    )
    val tracker = EventTracker(
        EventQueue(trackingDatabase, object : TrackingApi {
            override fun sendEvents(events: String): Completable = Completable.complete()
        }, schedulers),
        gson
    )

    init {
        Realm.init(context)
        authRepository = AuthRepository(
            context, FirebaseMessaging.getInstance(), coreClient, tracker, preferencesManager, simpleStorage,
            sessionManager, db, programsRepository,
            Retrofit.Builder().baseUrl(urls.apiBaseUrl() + "/").client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(AuthRestApi::class.java)
        )
        // The fixture starts signed in as alice; logout tests expect this refresh token to reach
        // the server.
        authRepository.saveTokens("token-alice", "refresh-alice")
    }

    fun close() {
        server.stop()
        appDatabase.close()
        nonPurgeableDatabase.close()
        trackingDatabase.close()
    }
}
