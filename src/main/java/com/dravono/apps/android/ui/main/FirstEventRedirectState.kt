/*
 * Holds one observable flag that starts false and records whether the first-event redirect has
 * happened.
 */
package com.dravono.apps.android.ui.main

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

class FirstEventRedirectState {
    private val redirectedToFirstEventRelay = BehaviorRelay.createDefault(false)

    /**
     * The null fallback matches the relay's false default.
     */
    fun isRedirected() = redirectedToFirstEventRelay.value ?: false

    fun setRedirected(value: Boolean) {
        redirectedToFirstEventRelay.accept(value)
    }

    fun observeRedirected(): Observable<Boolean> = redirectedToFirstEventRelay
}
