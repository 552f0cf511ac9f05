package reactive

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Subscribes to a Maybe with one callback for each way it can end: an error, completion without a
 * value, or a value.
 */
fun <T> Maybe<T>.subscribeWithCallbacks(
    onThrowable: (Throwable) -> Unit,
    onNoValue: () -> Unit,
    onSuccess: (T) -> Unit
): Disposable = subscribe({ onSuccess(it) }, { onThrowable(it) }, { onNoValue() })
