package app.mainthread

import android.os.Looper
import mc.s_2
import nc.c_2

/**
 * Returns false and reports an IllegalStateException naming the current thread when not on the
 * main looper.
 */
fun checkMainThread(observer: s_2<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        observer.b(c_2.b())
        val thread: Thread = Thread.currentThread()
        val message: String = "Expected to be called on the main thread but was " + thread.getName()
        observer.a(IllegalStateException(message))
        return false
    }
    return true
}
