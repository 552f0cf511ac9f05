package subscriptions

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import logging.Logger

/**
 * Subscriptions a screen makes to a stream: each value is handled on the main thread, and an error
 * is logged instead of crashing the app.
 */
object RxSubscriptions {

    fun <T : Any> subscribe(observable: Observable<T>, onNext: (T) -> Unit): Disposable =
        observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, { Logger.error(it, "Error in a screen's subscription") })
}
