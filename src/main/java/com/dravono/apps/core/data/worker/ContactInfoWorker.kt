/*
 * Runs a WorkManager job that calls UserRepository.syncContactInfos on the I/O scheduler and
 * reports the outcome as a Result. The nested factory builds each worker through WorkerCreator. A
 * completed sync reports success and any error reports failure, so WorkManager does not retry this
 * work.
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

class ContactInfoWorker(
    appContext: Context,
    params: WorkerParameters,
    private val userRepository: UserRepository,
    private val schedulerProvider: SchedulerProvider
) : RxWorker(appContext, params) {
    /**
     * toSingleDefault emits success only once the sync completes, and onErrorReturn turns any
     * error into a Result instead of an error signal, so the Single always succeeds.
     */
    override fun createWork(): Single<Result> = this.userRepository.syncContactInfos()
        .subscribeOn(schedulerProvider.ioScheduler)
        .toSingleDefault(Result.success())
        .onErrorReturn { mapErrorToResult(it) }

    private fun mapErrorToResult(e: Throwable): Result = Result.failure()

    class ContactInfoWorkerFactory(
        private val userRepository: Provider<UserRepository>,
        private val schedulerProvider: SchedulerProvider
    ) : WorkerCreator {
        override fun createWorker(
            appContext: Context,
            params: WorkerParameters
        ): ListenableWorker = ContactInfoWorker(appContext, params, userRepository.get(), schedulerProvider)
    }
}
