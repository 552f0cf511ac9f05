package com.dravono.apps.android.ui.me

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.AmazonStorageClient
import app.chat.GraphqlApiClient
import app.config.AppConfig2
import app.data.local.LocalDataRepository
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import appstate.AppStateManager
import com.dravono.apps.core.data.AppConfigRepository
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.core.data.SimpleStorage
import com.dravono.apps.core.data.UserRepository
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
import errors.ExceptionHandler
import io.realm.Realm
import io.realm.RealmConfiguration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import remote.TrackingApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import twitter.TwitterClient

/** The Me tab's view model loads the signed-in user's profile from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MePresenterServerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = StubServer()
    private val urls = server.start()
    private val gson = Gson()
    // States reach the view on the main thread, as in the app.
    private val schedulers = SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), Schedulers.trampoline())
    private val sessionManager = SessionManager(context, gson)
    private val okHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${sessionManager.accessToken.orEmpty()}").build())
    }.build()
    private val coreClient = GraphqlApiClient(
        context, okHttpClient,
        AppConfig2("app", "127.0.0.1", urls.apiBaseUrl(), urls.apiSubscriptionUrl(), urls.chatApiUrl(),
            urls.chatSubscriptionsUrl(), urls.apiBaseUrl() + "/", "1", true, "dravono"),
        sessionManager, DateProvider()
    )
    private val appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val nonPurgeableDatabase = Room.inMemoryDatabaseBuilder(context, NonPurgeableDatabase::class.java).allowMainThreadQueries().build()
    private val trackingDatabase = Room.inMemoryDatabaseBuilder(context, TrackingDatabase::class.java).allowMainThreadQueries().build()
    private val db = LocalDataRepository(RealmConfiguration.Builder().build(), DateProvider(), nonPurgeableDatabase, appDatabase, schedulers)
    private val preferencesManager = PreferencesManager(context, gson)
    private val scanRepository = ScanRepository(db, preferencesManager, context)
    private lateinit var authRepository: AuthRepository
    private val programsRepository = ProgramsRepository(
        preferencesManager, SimpleStorage(context, gson), coreClient, db, EventCache(db, schedulers), schedulers,
        { authRepository }, { throw UnsupportedOperationException("no chat here") },
        TwitterClient(urls.apiBaseUrl() + "/", "key", "secret", okHttpClient)
    )

    init {
        Realm.init(context)
        authRepository = AuthRepository(
            context, FirebaseMessaging.getInstance(), coreClient,
            EventTracker(EventQueue(trackingDatabase, object : TrackingApi {
                override fun sendEvents(events: String): Completable = Completable.complete()
            }, schedulers), gson),
            preferencesManager, SimpleStorage(context, gson), sessionManager, db, programsRepository,
            Retrofit.Builder().baseUrl(urls.apiBaseUrl() + "/").client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build().create(AuthRestApi::class.java)
        )
        authRepository.saveTokens("token-alice", "refresh-alice")
    }

    @After
    fun tearDown() {
        server.stop()
        appDatabase.close()
        nonPurgeableDatabase.close()
        trackingDatabase.close()
    }

    @Test
    fun loadDataShowsTheSignedInUsersProfile() {
        val presenter = MePresenter(
            context,
            UserRepository(db, sessionManager, preferencesManager, coreClient, programsRepository, DateProvider(),
                scanRepository, AmazonStorageClient(okHttpClient), schedulers),
            AppConfigRepository(preferencesManager, coreClient, schedulers),
            authRepository, preferencesManager, AppStateManager(context), scanRepository
        )
        presenter.initialize(sessionManager, programsRepository, ExceptionHandler(context), schedulers)

        presenter.loadData()
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (presenter.state.user != null) break
            Thread.sleep(50)
        }

        val state = presenter.state
        assertEquals("Alice Martin", state.user?.name)
        assertEquals("Buyer", state.user?.position)
        assertTrue(state.isLoggedIn)
        assertFalse(state.isLoading)
    }
}
