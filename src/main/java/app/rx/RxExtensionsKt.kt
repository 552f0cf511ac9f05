/*
 * Kotlin extensions that bring Play Core Tasks, nullable values and Guava Optional into RxJava 3
 * types, plus error-handling operators. A Task becomes a Single by adding success and failure
 * listeners that forward into the Single's emitter. The remaining helpers are built from standard
 * operators such as flatMap, retryWhen, defaultIfEmpty and onErrorResumeNext.
 */
package app.rx

import com.google.android.play.core.tasks.Task
import com.google.common.base.Optional
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import java.util.NoSuchElementException

fun <T> Task<T>.toSingle(): Single<T> {
    // The listeners are added on each subscription, so every subscriber registers its own pair on
    // the same task.
    return Single.create { bindTaskCallbacks(this, it) }
}

fun <T> Relay<T>.asObservable(): Observable<T> = this

/**
 * A null reference reads as disposed, so "never subscribed" and "already disposed" are handled
 * alike.
 */
val Disposable?.isDisposed get() = this == null || isDisposed

/**
 * Null results are dropped. For example, mapping 1, 2, 3 with a function that returns null for odd
 * numbers emits only the result for 2.
 */
fun <T, R : Any> Observable<T>.mapNotNull(mapper: (T) -> R?): Observable<R> {
    return flatMap { t ->
        val r = mapper(t)
        if (r != null) Observable.just(r) else Observable.empty()
    }
}

/**
 * On error, item is emitted first and the error after it: an optimistic value shown before the
 * request is taken back when the request fails.
 */
fun <T : Any> Observable<T>.emitBeforeError(item: T): Observable<T> =
    onErrorResumeNext { error: Throwable -> Observable.just(item).concatWith(Observable.error(error)) }

fun <T> Flowable<T>.retryWithDelay(
    delayMillis: Long,
    errorLogMessage: String? = null
): Flowable<T> {
    // A null message leaves RetryWithDelayFlowable's default log message in place.
    return if (errorLogMessage == null) {
        retryWhen( RetryWithDelayFlowable(delayMillis))
    } else {
        retryWhen( RetryWithDelayFlowable(delayMillis, errorLogMessage))
    }
}

fun <T : Any> Maybe<T>.toOptionalSingle(): Single<Optional<T>> {
    // A value is wrapped with Optional.of, and an empty Maybe becomes Optional.absent(). Errors
    // still pass through as errors.
    return map { t -> t.asOptional() }
        .defaultIfEmpty(Optional.absent())
}

/**
 * A null receiver falls back to notFoundDefault. If both are null, the Single fails with
 * NoSuchElementException.
 */
fun <T : Any> T?.asSingle(notFoundDefault: T? = null): Single<T> {
    return if (this != null) {
        Single.just(this)
    } else {
        if (notFoundDefault != null) {
            Single.just(notFoundDefault)
        } else {
            Single.error(NoSuchElementException("Null value passed to asSingle(..)"))
        }
    }
}

private fun <T> bindTaskCallbacks(task: Task<T>, emitter: SingleEmitter<T>) {
    task.addOnSuccessListener { emitter.emitTaskSuccess(  it ) }
    task.addOnFailureListener { emitter.emitTaskFailure(  it) }
}

private fun <T> SingleEmitter<T>.emitTaskSuccess(value: T) {
    onSuccess(value)
}

private fun <T> SingleEmitter<T>.emitTaskFailure(error: Exception) {
    onError(error)
}

private fun <T : Any> T.asOptional() = Optional.of( this )

fun <T> Observable<T>.onErrorReturnValue(value: T): Observable<T> {
    // The fallback value is emitted first and the original error is then raised again, so the
    // stream still ends in an error.
    return onErrorResumeNext { thr: Throwable ->
        Observable.create { emitter ->
            emitter.onNext(value)
            emitter.onError(thr)
        }
    }
}

fun <T> Single<T>.flatMapConditional(
    predicate: (T) -> Boolean,
    mapper: (T) -> SingleSource<T>
): Single<T> {
    // Only items that match the predicate go through mapper. All other items are passed on
    // unchanged.
    return flatMap { item -> if (predicate(item)) mapper(item) else Single.just(item) }
}
