/*
 * Open base over ViewModelFragment that reuses one DefaultViewModel per fragment scope through
 * ViewModelProviders and ignores rendered view state.
 */
package com.dravono.apps.core.ui.base

import androidx.lifecycle.ViewModelProviders

open class ViewModelFragment2 : ViewModelFragment<ViewState, DefaultViewModel>() {

    override fun renderViewState(state: ViewState) {
        //no real rendering of viewstate
    }

    override fun createViewModel(): DefaultViewModel {
        return ViewModelProviders.of(this).get(DefaultViewModel::class.java)
    }
}
