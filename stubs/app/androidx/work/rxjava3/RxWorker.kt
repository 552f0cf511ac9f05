/*
 * Stands in for RxWorker of WorkManager's RxJava 3 module (androidx.work:work-rxjava3), which the
 * registry serves only in versions that need a newer WorkManager than the one used here. Only what
 * the app's workers use: createWork(), run on the worker's background executor, its result or
 * error completing the work, and disposal when the work is cancelled.
 */
package androidx.work.rxjava3

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

abstract class RxWorker(appContext: Context, workerParams: WorkerParameters) :
    ListenableWorker(appContext, workerParams) {

    abstract fun createWork(): Single<Result>

    protected open fun getBackgroundScheduler(): Scheduler = Schedulers.from(backgroundExecutor)

    override fun startWork(): ListenableFuture<Result> = CallbackToFutureAdapter.getFuture { completer ->
        val disposable = createWork()
            .subscribeOn(getBackgroundScheduler())
            .subscribe({ completer.set(it) }, { completer.setException(it) })
        completer.addCancellationListener({ disposable.dispose() }, backgroundExecutor)
        "RxWorker"
    }
}
