/*
 * Runs a WorkManager job that calls UserRepository.syncOfflineScans on the I/O scheduler and turns
 * its completion into a Result. A completed sync reports success. Any error asks WorkManager to
 * run the work again under its backoff policy, unlike ContactInfoWorker, which fails.
 */
package com.dravono.apps.core.data.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import com.dravono.apps.core.data.UserRepository
import io.reactivex.rxjava3.core.Single
import app.scheduling.SchedulerProvider
import javax.inject.Provider
import workers.WorkerCreator

class ScanWorker(
    appContext: Context,
    params: WorkerParameters,
    private val userRepository: UserRepository,
    private val schedulerProvider: SchedulerProvider
) : RxWorker(appContext, params) {

    override fun createWork(): Single<Result> = this.userRepository.syncOfflineScans()
        .subscribeOn(schedulerProvider.ioScheduler)
        .toSingleDefault(Result.success())
        .onErrorReturn { mapErrorToResult(it) }

    /**
     * The throwable is not inspected, so every kind of error leads to a retry.
     */
    private fun mapErrorToResult(e: Throwable): Result = Result.retry()

    class ScanWorkerFactory(
        private val userRepository: Provider<UserRepository>,
        private val schedulerProvider: SchedulerProvider
    ) : WorkerCreator {
        // Provider.get runs each time a worker is created, not when the factory is built.
        override fun createWorker(
            appContext: Context,
            params: WorkerParameters
        ): ListenableWorker = ScanWorker(appContext, params, userRepository.get(), schedulerProvider)
    }
}
