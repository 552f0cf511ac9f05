package com.dravono.apps.feature.scan.base

import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

/**
 * The scanner the scan screen shows. The activity sets the mode it was opened with; the switcher's
 * tabs change it, and the switcher shows the scanner of each mode it emits.
 */
class ScanPresenter {

    private val modeRelay: BehaviorRelay<ScanMode> = BehaviorRelay.create()

    /** Null until a mode is set. */
    val mode: ScanMode?
        get() = modeRelay.value

    fun selectMode(mode: ScanMode) = modeRelay.accept(mode)

    /** The current mode first, then each change. */
    fun observeMode(): Observable<ScanMode> = modeRelay.distinctUntilChanged()
}
