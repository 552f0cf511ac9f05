/*
 * Carries two boolean event streams, one for home-button presses and one for video clicks. Each is
 * a BehaviorRelay seeded with false, so every new subscriber at once receives false or the latest
 * emitted value.
 */
package com.dravono.apps.feature.sessions.details

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

class SessionDetailsSignals {
  private val homeButtonPressedRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

  private val videoClickedRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

  fun observeHomeButtonPressed(): Observable<Boolean> = homeButtonPressedRelay

  fun emitHomeButtonPressed(value: Boolean) {
    homeButtonPressedRelay.accept(value)
  }

  fun observeVideoClicked(): Observable<Boolean> = videoClickedRelay

  fun emitVideoClicked(value: Boolean) {
    videoClickedRelay.accept(value)
  }
}
