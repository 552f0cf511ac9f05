package com.dravono.apps.core.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.lifecycle.ViewModel
import androidx.room.Room
import app.chat.GraphqlApiClient
import app.config.AppConfig2
import app.data.local.LocalDataRepository
import app.scheduling.SchedulerProvider
import app.text.SetupProvider
import app.util.DateProvider
import com.dravono.apps.core.data.AppConfigRepository
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.core.data.SimpleStorage
import com.dravono.apps.core.data.db.room.AppDatabase
import com.dravono.apps.core.data.db.room.NonPurgeableDatabase
import com.dravono.apps.core.data.network.AuthRestApi
import com.dravono.apps.core.ui.base.TestMembers
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.data.SessionManager
import com.dravono.apps.tracking.EventQueue
import com.dravono.apps.tracking.EventTracker
import com.dravono.apps.tracking.data.db.TrackingDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import core.AppNavigator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import date.AdjustedDateFormatter
import date.DateAdjuster
import date.DateFormatter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import remote.TrackingApi
import retrofit2.Retrofit
import theme.Coloring
import theme.ColoringManager
import twitter.TwitterClient
import viewmodel.ViewModelFactory
import javax.inject.Provider

/**
 * The application of the UI base's tests: the app's real repositories over in-memory databases and
 * a server address nobody listens on, and the injection the app's graph gives the base screens.
 * Tests add the view models their screens ask the factory for to [viewModels].
 */
class UiTestApp : Application(), HasAndroidInjector, SetupProvider {

    val schedulers = SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), Schedulers.trampoline())
    val config = AppConfig2("app", "host", "http://127.0.0.1:9", "ws://127.0.0.1:9/", "http://127.0.0.1:9", "ws://127.0.0.1:9/", "http://127.0.0.1:9", "1", true, "dravono")
    val viewModels = mutableMapOf<Class<out ViewModel>, Provider<ViewModel>>()
    val filterCommunicator = FilterCommunicator()
    val startedIntents = mutableListOf<String>()

    private val gson = Gson()
    val preferences by lazy { PreferencesManager(this, gson) }
    private val sessionManager by lazy { SessionManager(this, gson) }
    private val client by lazy { GraphqlApiClient(this, OkHttpClient(), config, sessionManager, DateProvider()) }
    val coloringManager by lazy { ColoringManager(this, AppConfigRepository(preferences, client, schedulers), preferences) }
    private val local by lazy {
        LocalDataRepository(
            io.realm.RealmConfiguration.Builder().build(), DateProvider(),
            Room.inMemoryDatabaseBuilder(this, NonPurgeableDatabase::class.java).allowMainThreadQueries().build(),
            Room.inMemoryDatabaseBuilder(this, AppDatabase::class.java).allowMainThreadQueries().build(),
            schedulers
        )
    }
    private val retrofit by lazy { Retrofit.Builder().baseUrl(config.apiBaseUrl + "/").build() }
    private val eventCache by lazy { EventCache(local, schedulers) }
    private val programs: ProgramsRepository by lazy {
        ProgramsRepository(
            preferences, SimpleStorage(this, gson), client, local, eventCache, schedulers,
            Provider { authRepository }, Provider<ChatRepository> { error("no chat in UI tests") },
            TwitterClient(config.apiBaseUrl + "/", "", "", OkHttpClient())
        )
    }
    private val tracker by lazy {
        EventTracker(
            EventQueue(
                Room.inMemoryDatabaseBuilder(this, TrackingDatabase::class.java).allowMainThreadQueries().build(),
                retrofit.create(TrackingApi::class.java), schedulers
            ),
            gson
        )
    }
    private val authRepository: AuthRepository by lazy {
        AuthRepository(
            this, FirebaseMessaging.getInstance(), client, tracker, preferences, SimpleStorage(this, gson),
            sessionManager, local, programs, retrofit.create(AuthRestApi::class.java)
        )
    }
    private val adjustedDateFormatter by lazy {
        AdjustedDateFormatter(DateFormatter(DateProvider(), this), DateAdjuster(eventCache, preferences, Provider { programs }))
    }

    private val navigator = object : AppNavigator {
        private fun intent(name: String) = Intent(name).also { startedIntents += name }
        override fun createDeepLinkIntent(context: Context, url: String) = intent("deeplink:$url")
        override fun createVideoCallIntent(context: Context, eventId: String?, roomId: String?, callId: String, isIncoming: Boolean) = intent("call:$callId")
        override fun loggedOutIntent(context: Context) = intent("loggedOut")
        override fun welcomeIntent(context: Context) = intent("welcome")
        override fun eventRegistrationIntent(context: Context) = intent("registration")
        override fun loginIntent(context: Context, config: AppConfig2, eventId: String?, isRequired: Boolean) = intent("login")
    }

    private val activityInjector: DispatchingAndroidInjector<Any> =
        DispatchingAndroidInjector_Factory.newInstance<Any>(emptyMap(), emptyMap())

    override fun androidInjector(): AndroidInjector<Any> = AndroidInjector { instance ->
        TestMembers.inject(
            instance, ViewModelFactory(viewModels), coloringManager, FirebaseAnalytics.getInstance(this),
            tracker, authRepository, config, navigator, activityInjector, filterCommunicator
        )
    }

    override fun getColoring(): Coloring = coloringManager.coloring
    override fun getDateFormatter(): AdjustedDateFormatter = adjustedDateFormatter
    override fun getVersion(): String = config.versionName
    override fun getApplicationId(): String = config.applicationId
    override fun getApiBaseUrl(): String = config.apiBaseUrl
    override fun getTypeface(fontName: String): Typeface = Typeface.DEFAULT
    override fun getWelcomeIntent(context: Context): Intent = navigator.welcomeIntent(context)
    override fun getMainIntent(context: Context): Intent = Intent("main")
    override fun getContextWrapper(): SetupProvider.ContextWrapper = SetupProvider.ContextWrapper { it }
}
