package app.reactive

import mc.o
import mc.s_2

// Emits the current value right after the observer has been subscribed.
abstract class ValueSource<T>: o<T>() {

    override fun l0(observer: s_2<in T>) {
        // The source subscription is made before the current value is computed and passed to the
        // observer.
        subscribeSource(observer)
        observer.c(computeValue())
    }

    protected abstract fun computeValue(): T

    protected abstract fun subscribeSource(observer: s_2<in T>)

}
