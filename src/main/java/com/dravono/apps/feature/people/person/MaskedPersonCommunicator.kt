package com.dravono.apps.feature.people.person

import com.dravono.apps.feature.people.mask.Mask
import com.dravono.apps.feature.people.mask.NoMask
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Passes the mask chosen on the mask screen to the screens showing the user's profile. One
 * instance for the app; a new observer gets the current mask first.
 */
class MaskedPersonCommunicator {
    private val maskRelay = BehaviorRelay.createDefault<Mask>(NoMask.INSTANCE)

    fun setMask(mask: Mask) = maskRelay.accept(mask)

    fun observeMask(): Observable<Mask> = maskRelay
}
