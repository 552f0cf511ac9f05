/*
 * Guards an RxJava Observer against use off the main thread by comparing the current Looper with
 * the main one. When they differ, it hands the observer an empty Disposable before onError,
 * because the Observer contract needs onSubscribe first. It then returns false so the caller can
 * stop. A thread with no Looper also fails the check.
 */
package app.mainthread

import android.os.Looper
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

fun checkMainThread(observer: Observer<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.onSubscribe(Disposable.empty())
        val thread: Thread = Thread.currentThread()
        val message: String = "Expected to be called on the main thread but was " + thread.getName()
        observer.onError(IllegalStateException(message))
        return false
    }
    return true
}
