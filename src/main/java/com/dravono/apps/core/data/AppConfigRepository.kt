/*
 * Holds the app configuration, giving subscribers a stored copy at once and replacing it with a
 * fresh copy from the GraphQL API. The relay replays the latest config to anyone observing
 * appConfigObservable. Construction seeds the relay from preferences and starts a background
 * refresh. Each fetched config goes through onAppConfigFetched, which saves it and then emits it.
 * isRefreshing stops refreshAppConfig from starting a second fetch while one is running.
 */
package com.dravono.apps.core.data

import android.graphics.Color
import app.chat.GraphqlApiClient
import com.jakewharton.rxrelay3.BehaviorRelay
import com.dravono.apps.android.coreapi.ApplicationConfigQuery
import com.dravono.apps.core.data.model.AppConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import app.scheduling.SchedulerProvider

class AppConfigRepository(
    private val preferencesManager: PreferencesManager,
    private val coreApolloClient: GraphqlApiClient,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * A BehaviorRelay replays its last value to new subscribers and never emits a terminal error,
     * so a failed fetch leaves observers on the previous config.
     */
    private val appConfigRelay = BehaviorRelay.create<AppConfig>()
    /**
     * Written from the io scheduler in doOnSubscribe and doFinally and read on the calling thread,
     * so it is volatile.
     */
    @Volatile
    private var isRefreshing = false

    val appConfigObservable: Observable<AppConfig> = appConfigRelay

    init {
        // The stored copy is emitted before the network refresh starts, so observers get a config
        // even when offline.
        preferencesManager.appConfig?.let { appConfigRelay.accept(it) }
        refreshAppConfig()
    }

    private fun mapToAppConfig(data: ApplicationConfigQuery.Data): AppConfig {
        val config = data.config
        // Absent colors stay null. A present string that parseColor cannot read throws inside map
        // and ends the fetch with an error.
        val primaryColor = config.primaryColor?.let { Color.parseColor(it) }
        val secondaryColor = config.secondaryColor?.let { Color.parseColor(it) }
        val textColor = config.textColor?.let { Color.parseColor(it) }
        // A missing count counts as 0. A total of 1 gives false; a total of 2 or more gives true.
        val isMultiEvent = (data.eventsCount?.pageInfo?.totalEdges ?: 0) > 1
        return AppConfig(
            config.id,
            isMultiEvent,
            primaryColor,
            secondaryColor,
            textColor,
            config.teamWebDomain,
            "https://" + config.appWebDomain,
        )
    }

    /**
     * doFinally clears the flag on completion, error or disposal, so a failed fetch does not block
     * later refreshes.
     */
    private fun fetchAppConfig(): Observable<AppConfig> =
        coreApolloClient.queryApplicationConfig()
            .doOnSubscribe { isRefreshing = true }
            .doFinally { isRefreshing = false }
            .map { mapToAppConfig(it!!) }

    /**
     * The config is persisted before it is passed on, so getAppConfig can return it from
     * storage later.
     */
    private fun onAppConfigFetched(appConfig: AppConfig) {
        Logger.info("Fetched app configuration: $appConfig")
        preferencesManager.appConfig = appConfig
        appConfigRelay.accept(appConfig)
    }

    private fun onError(throwable: Throwable) {
        Logger.error(throwable, "Error fetching app configuration")
    }

    /**
     * Returns the stored config without a network call when one exists. Otherwise it fetches,
     * saves every emission and returns the last one. A stream that ends empty fails with
     * NoSuchElementException. No scheduler is set here, so the caller picks the thread.
     */
    fun getAppConfig(): Single<AppConfig> =
        preferencesManager.appConfig?.let { Single.just(it) }
            ?: fetchAppConfig()
                .doOnNext(::onAppConfigFetched)
                .lastOrError()

    fun refreshAppConfig() {
        if (isRefreshing) return
        // The flag is set before subscribing so an immediate second call returns early;
        // doOnSubscribe sets it again and doFinally clears it.
        isRefreshing = true
        fetchAppConfig()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = ::onError,
                onNext = ::onAppConfigFetched
            )
    }
}
