/*
 * Starts the app process: opens a Realm database, builds the dependency graph from a server
 * configuration and injects this object's fields, registers link patterns, then starts logging,
 * analytics, background work, online status tracking and the stored theme. Once onCreate has run,
 * the graph serves repositories, a date formatter and theme colors, and the SetupProvider and
 * AnalyticsProvider overrides supply the version, start intents, fonts, an analytics listener and
 * a context wrapper that applies the chosen language. Order matters: every @Inject field, and
 * every getter that reads component, works only after initComponent has run.
 */
package com.dravono.apps.android

import analyticsapi.AnalyticsListener
import analyticsapi.AnalyticsProvider
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.StrictMode
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.WorkManager
import appbootstrap.AppBootstrap
import appbootstrap.ComponentFactory
import appstate.AppStateManager
import callbacks.AnalyticsHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.notification.SystemNotificationManager
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.OnlineStatusManager
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.feature.login.welcome.WelcomeActivity
import com.dravono.apps.tracking.EventTracker
import app.config.AppConfig2
import app.config.ServerSetting
import app.util.CrashReporter
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import datasource.DataManager
import date.AdjustedDateFormatter
import di.AppComponent
import di.DaggerAppComponent
import fonts.FontUtils
import helper.AppHelper
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Locale
import javax.inject.Inject
import logging.LoggingInitializer
import networking.NetworkingHelper
import okhttp3.OkHttpClient
import scan.ScanWorkerFactory
import app.text.DeepLinkHandler
import app.text.SetupProvider
import startup.Bootstrap
import app.tempfiles.TempFileManager
import theme.Coloring

/**
 * Main Application class.
 *
 * Initializes core services, analytics, and database.
 */
open class DravonoApp :
    Application(),
    HasAndroidInjector,
    SetupProvider,
    AnalyticsProvider {

    /**
     * Assigned in initComponent; being lateinit, any getter below that reads it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var component: AppComponent

    @Inject
    lateinit var analytics: FirebaseAnalytics

    @Inject
    lateinit var injector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var appStateManager: AppStateManager

    @Inject
    lateinit var dravonoAnalytics: EventTracker

    @Inject
    lateinit var sharedPreferencesManager: PreferencesManager

    @Inject
    lateinit var scanWorkerFactory: ScanWorkerFactory

    @Inject
    lateinit var onlineStatusManager: OnlineStatusManager

    @Inject
    lateinit var tmpFileManager: TempFileManager

    @Inject
    lateinit var notificationManager: SystemNotificationManager

    private lateinit var realm: Realm

    /**
     * Returned by getVersion; the same string is passed to AppConfig2 in initComponent, so both
     * must change together.
     */
    private val appVersion = "4.24.0-1"

    /**
     * Returned by getApplicationId and also the first AppConfig2 argument in initComponent.
     */
    private val appId = "com.dravono.apps.android.mining"

    override fun onCreate() {
        super.onCreate()
        initRealm()
        // Must precede every line that reads an injected field, such as appStateManager just
        // below.
        initComponent()
        initPlaceholder()
        initDeepLinks()
        Bootstrap.init(this)

        appStateManager.onAppCreate(this)

        applicationContext
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .build()
        )

        initMonitoring()
        initAnalytics()
        // Needs scanWorkerFactory, so it can only run after injection.
        initWorkManager()
        dravonoAnalytics.flushEvents()
        onlineStatusManager.start()
        tmpFileManager.deleteStaleTempFiles()

        // initialize the theme
        AppCompatDelegate.setDefaultNightMode(sharedPreferencesManager.themeMode)
    }

    private fun initRealm() {
        Realm.init(this)
        // When the stored schema no longer matches the models, Realm deletes the whole database
        // file and starts empty instead of migrating, so local data is lost on a schema change.
        val config = RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build()
        Realm.setDefaultConfiguration(config)
        realm = Realm.getDefaultInstance()
    }

    private fun initPlaceholder() {
    }

    private fun initWorkManager() {
        // WorkManager.initialize may run once per process; a second call throws. Every worker is
        // then created through scanWorkerFactory.
        WorkManager.initialize(
            this,
            Configuration.Builder()
                .setWorkerFactory(scanWorkerFactory)
                .build(),
        )
    }

    private fun initComponent() {
        // AppConfig2 takes positional arguments, so their order must match its constructor.
        val config = ServerSetting.apply(AppConfig2(
            "com.dravono.apps.android.mining",
            "mining.app.eventplatform.example",
            "https://api.eventplatform.example",
            "wss://api.eventplatform.example/subscriptions",
            "https://chat-api.eventplatform.example/graphql",
            "wss://chat-api.eventplatform.example/subscriptions",
            "https://t.eventplatform.example/",
            "4.24.0-1",
            false,
            "mining",
        ))
        val bootstrap: AppBootstrap = ComponentFactory.getInstance().create(config, this)
        // Building the graph from bootstrap ties the component to this config and this
        // application.
        component = DaggerAppComponent.builder().build(bootstrap)
        component.inject(this)
    }

    private fun initMonitoring() {
        val loggingConfig = LoggingInitializer.Builder(this, AppHelper.instance())
        LoggingInitializer.init(loggingConfig.build())
    }

    private fun initAnalytics() {
        // Collection is switched on at every start, and the env property is always set to "prod".
        analytics.setAnalyticsCollectionEnabled(true)
        CrashReporter.setLanguage()
        analytics.setUserProperty("env", "prod")
    }

    private fun initDeepLinks() {
        // Patterns come from string resources, so they can change without touching this code;
        // getString works here because super.onCreate has already run.
        val deepLinkKeys = listOf(
            getString(R.string.deep_link_chat),
            getString(R.string.deep_link_event),
            getString(R.string.deep_link_exhibitor),
            getString(R.string.deep_link_external),
            getString(R.string.deep_link_notification),
            getString(R.string.deep_link_session),
        )
        val universalKeys = listOf(
            getString(R.string.universal_link_event),
            getString(R.string.universal_link_exhibitor),
            getString(R.string.universal_link_product),
            getString(R.string.universal_link_session),
            getString(R.string.universal_link_person),
            getString(R.string.universal_link_products),
            getString(R.string.universal_link_products_category),
            getString(R.string.universal_link_people),
            getString(R.string.universal_link_plannings),
            getString(R.string.universal_link_bravano),
            getString(R.string.universal_link_chatroom),
        )

        DeepLinkHandler.registerLinkPatterns(deepLinkKeys, universalKeys)
    }

    /**
     * onCreate does not call this; whoever holds the OkHttpClient and Gson has to call it.
     */
    fun initNetworking(okHttpClient: OkHttpClient, gson: Gson) {
        NetworkingHelper.setup(okHttpClient, gson, applicationContext)
    }

    fun getDataManager(): DataManager? = component.dataManager()

    override fun getDateFormatter(): AdjustedDateFormatter = component.dateFormatter()

    fun getScanRepository(): ScanRepository = component.scanRepository()

    fun getAuthRepository(): AuthRepository = component.authRepository()

    override fun androidInjector(): AndroidInjector<Any> = injector

    override fun getColoring(): Coloring = component.themeComponent().coloring()

    override fun getVersion(): String = appVersion

    override fun getApplicationId(): String = appId

    override fun getWelcomeIntent(context: Context): Intent =
        WelcomeActivity.createIntent(context)

    /**
     * Runs the same REST host that AppConfig2 receives through ServerSetting.rest, so the two must
     * stay in step.
     */
    override fun getApiBaseUrl(): String = ServerSetting.rest("https://api.eventplatform.example")

    override fun getTypeface(fontName: String): Typeface {
        return FontUtils.getTypeFace(this, fontName)
    }

    override fun getMainIntent(context: Context): Intent =
        MainActivity.createIntent(context)

    /**
     * Activities show the language the user chose in the settings; without a choice, the
     * device's.
     */
    override fun getContextWrapper(): SetupProvider.ContextWrapper = SetupProvider.ContextWrapper { base ->
        val language = sharedPreferencesManager.appLanguage ?: return@ContextWrapper base
        // Copies the configuration so the base context's resources are not mutated.
        val configuration = android.content.res.Configuration(base.resources.configuration)
        // Stored as "<language>_<country>", for example "fr_FR".
        configuration.setLocale(Locale(language.substringBefore("_"), language.substringAfter("_", "")))
        // Returns a new context that carries the locale; base itself keeps the device language.
        base.createConfigurationContext(configuration)
    }

    override fun setAnalyticsListener(listener: AnalyticsListener) {
        // Kept in a static holder, so each call replaces the previous listener for the whole
        // process.
        AnalyticsHolder.listener = listener
    }
}
