package com.dravono.apps.core.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.lifecycle.ViewModel
import app.config.AppConfig2
import app.config.ServerSetting
import appbootstrap.ComponentFactory
import app.scheduling.SchedulerProvider
import app.text.SetupProvider
import com.dravono.apps.core.ui.base.TestMembers
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.stubs.server.StubServer
import core.AppNavigator
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.android.HasAndroidInjector
import date.AdjustedDateFormatter
import di.AppComponent
import di.DaggerAppComponent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import theme.Coloring
import theme.ColoringManager
import viewmodel.ViewModelFactory
import javax.inject.Provider

/**
 * The application of the UI base's tests: the app's graph, built as DravonoApp builds it, against
 * the stand-in server (as StartTest points the app at it), and the injection the graph gives the
 * base screens. Tests add the view models their screens ask the factory for to [viewModels].
 */
class UiTestApp : Application(), HasAndroidInjector, SetupProvider {

    companion object {
        /** One stand-in server for the test run; the graph's clients talk to it. */
        private val serverUrl: String by lazy { StubServer().start().apiBaseUrl() }
    }

    val schedulers = SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), Schedulers.trampoline())
    val viewModels = mutableMapOf<Class<out ViewModel>, Provider<ViewModel>>()
    val filterCommunicator = FilterCommunicator()
    val startedIntents = mutableListOf<String>()

    private val component: AppComponent by lazy {
        DaggerAppComponent.builder().build(ComponentFactory.getInstance().create(config, this))
    }
    val config by lazy {
        System.setProperty(ServerSetting.PROPERTY, serverUrl)
        ServerSetting.apply(AppConfig2("app", "host", "https://api.eventplatform.example", "wss://api.eventplatform.example/subscriptions",
            "https://chat-api.eventplatform.example/graphql", "wss://chat-api.eventplatform.example/subscriptions",
            "https://t.eventplatform.example/", "1", true, "dravono"))
    }
    val coloringManager: ColoringManager by lazy { component.coloringManager() }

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
            instance, ViewModelFactory(viewModels), coloringManager, component.firebaseAnalytics(),
            component.eventTracker(), component.authRepository(), config, navigator, activityInjector, filterCommunicator
        )
    }

    override fun getColoring(): Coloring = coloringManager.coloring
    override fun getDateFormatter(): AdjustedDateFormatter = component.dateFormatter()
    override fun getVersion(): String = config.versionName
    override fun getApplicationId(): String = config.applicationId
    override fun getApiBaseUrl(): String = config.apiBaseUrl
    override fun getTypeface(fontName: String): Typeface = Typeface.DEFAULT
    override fun getWelcomeIntent(context: Context): Intent = navigator.welcomeIntent(context)
    override fun getMainIntent(context: Context): Intent = Intent("main")
    override fun getContextWrapper(): SetupProvider.ContextWrapper = SetupProvider.ContextWrapper { it }
}
