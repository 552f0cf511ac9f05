package app.navigation

import app.scheduling.SchedulerProvider
import com.dravono.apps.core.data.AuthRepository
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

/**
 * Loads, in the background, what the first screens show before they ask for it: the signed-in
 * user's profile, which the session then holds. A guest has nothing to load.
 */
class DataPreloader(
    private val accessRepository: AuthRepository,
    private val schedulerProvider: SchedulerProvider,
) {

    fun preload() {
        if (!accessRepository.isLoggedIn) return
        accessRepository.getMe()
            .ignoreElements()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = { Logger.error(it, "Error preloading the user's data") })
    }
}
