/*
 * Creates a view binding for an activity once, and shares it between property reads and the
 * activity's ON_CREATE event. Whichever comes first builds the binding, and ON_CREATE sets its
 * root as the content view. The delegate then stops observing, so setContentView runs only once.
 */
package com.dravono.apps.core.ui.base

import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

class ActivityViewBindingDelegate<out T : ViewBinding>(
    private val activity: AppCompatActivity,
    private val initializer: (LayoutInflater) -> T
) : LifecycleObserver {
    private var binding: T? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    operator fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T {
        binding?.let {
            return it
        }
        // The main-thread check applies only to the first read, because later reads return the
        // stored binding above.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalThreadStateException("This cannot be called from other threads. It should be on the main thread only.")
        }
        binding = initializer(thisRef.layoutInflater)
        return binding!!
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (binding == null)
            binding = initializer(activity.layoutInflater)
        activity.setContentView(binding!!.root)
        // Once the observer is removed, no later ON_CREATE can reach this delegate again.
        activity.lifecycle.removeObserver(this)
    }
}
