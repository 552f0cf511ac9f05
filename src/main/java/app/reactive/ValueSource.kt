package app.reactive

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

// Emits the current value right after the observer has been subscribed.
abstract class ValueSource<T>: Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        // The source subscription is made before the current value is computed and passed to the
        // observer.
        subscribeSource(observer)
        observer.onNext(computeValue())
    }

    protected abstract fun computeValue(): T

    protected abstract fun subscribeSource(observer: Observer<in T>)

}
