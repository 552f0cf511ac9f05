package com.dravono.apps.android.ui.main

import app.config.AppConfig2
import app.rx.retryWithDelay
import com.dravono.apps.core.data.AppConfigRepository
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.core.data.NotificationCounter
import com.dravono.apps.core.data.model.AppConfig
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.kotlin.Flowables
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import timber.log.Timber

class MainPresenter @Inject constructor(
    private val config: AppConfig2,
    private val notificationRepository: NotificationCounter,
    private val chatsRepository: ChatRepository,
    private val accessRepository: AuthRepository,
    private val configRepository: AppConfigRepository,
) : BaseEventViewModel<MainViewState>(), ProductContract {

    private val hasMultipleEvents = config.hasCustomSlug
    private val eventListEnabled = true

    /**
     * Always true, since eventListEnabled never changes.
     */
    override val shouldObserveSelectedEvent get() = eventListEnabled

    override fun reset() {
        configRepository.refreshAppConfig()
        notificationRepository.refreshUnseenCount()

        // defer builds a new combineLatest on every subscription, so each retry after a 2000 ms
        // delay resubscribes to both sources. combineLatest emits only once both have produced a
        // value.
        Flowable.defer {
            Flowables.combineLatest(
                notificationRepository.unseenCountFlow,
                chatsRepository.observeUnreadChatCount()
            )
        }
            .retryWithDelay(2000L)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = {
                Timber.d(it, "Fatal error!")
            }, onNext = {
                setState(state.copy(notificationCount = it.first, unreadChatsCount = it.second))
            })
            .track()
    }

    fun loadData() {
        // Resets counts and the event-list flag to defaults before the subscriptions below fill
        // them again.
        setState(MainViewState())

        reset()
        registerFcmToken()

        configRepository
            .appConfigObservable
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onNext = ::onNewAppConfig)
    }

    fun hasEventAccess() = accessRepository.isInGuestMode()

    private fun onNewAppConfig(appConfig: AppConfig) {
        // && binds tighter than ||. Disabled when a custom slug is set but the config reports no
        // multiple events, or whenever hasEventAccess() is true.
        val disableEventList = hasMultipleEvents && !appConfig.hasMultipleEvents || hasEventAccess()

        setStateImmediately(state.copy(disableEventList = disableEventList))
    }

    private fun registerFcmToken() {
        accessRepository
            .registerFCMToken()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = { Timber.d(it, "Error registering FCM token") },
                onComplete = { Timber.i("Successfully registered FCM token") },
            )
    }
}
