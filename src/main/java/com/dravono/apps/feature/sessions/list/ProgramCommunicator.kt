/*
 * Holds two replaying Boolean flags that start false: refresh sets the refresh flag to true, and
 * onPageChanged sets the scroll flag from a pager position.
 */
package com.dravono.apps.feature.sessions.list

import com.jakewharton.rxrelay3.BehaviorRelay
import app.rx.asObservable
import io.reactivex.rxjava3.core.Observable

class ProgramCommunicator {

    private val relay = BehaviorRelay.createDefault(false)
    private val scrollRelay = BehaviorRelay.createDefault(false)

    val refreshes: Observable<Boolean> = relay.asObservable()
    val scrolls: Observable<Boolean> = scrollRelay.asObservable()

    fun onPageChanged(position: Int) {
        // Only positions 0 and 1 change the scroll flag; any other position leaves it as it is.
        when (position) {
            0 -> {
                scrollRelay.accept(false)
            }
            1 -> {
                scrollRelay.accept(true)
            }
        }
    }

    fun refresh() {
        relay.accept(true)
    }
}
