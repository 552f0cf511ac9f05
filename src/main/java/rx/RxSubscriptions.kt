/*
 * Thin wrappers over RxKotlin's subscribeBy for Completable, Flowable and Single, each of which
 * requires an error callback. No scheduler is applied, so callbacks run on whatever thread the
 * stream already emits on.
 */
package rx

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Subscribes a stream with named callbacks; the caller keeps the Disposable (or tracks it) to
 * cancel it.
 */
object RxSubscriptions {

    /**
     * onComplete defaults to doing nothing, so a caller that only cares about failure passes just
     * onError.
     */
    fun subscribeCompletable(
        completable: Completable,
        onComplete: () -> Unit = {},
        onError: (Throwable) -> Unit
    ): Disposable = completable.subscribeBy(onError = onError, onComplete = onComplete)

    /**
     * The T : Any bound matches subscribeBy's, as RxJava streams carry no nulls.
     */
    fun <T : Any> subscribeFlowable(
        flowable: Flowable<T>,
        onNext: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = flowable.subscribeBy(onError = onError, onNext = onNext)

    fun <T : Any> subscribeSingle(
        single: Single<T>,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ): Disposable = single.subscribeBy(onError = onError, onSuccess = onSuccess)
}
