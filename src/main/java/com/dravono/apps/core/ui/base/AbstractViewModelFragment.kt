/*
 * Abstract base over ViewModelDialogFragment that gets a fragment-scoped DefaultViewModel from
 * ViewModelProviders and ignores view-state updates.
 */
package com.dravono.apps.core.ui.base

import androidx.lifecycle.ViewModelProviders

abstract class AbstractViewModelFragment : ViewModelDialogFragment<ViewState, DefaultViewModel>() {

    override fun renderViewState(state: ViewState) {
        //no real rendering of viewstate
    }

    override fun createViewModel(): DefaultViewModel {
        return ViewModelProviders.of(this).get(DefaultViewModel::class.java)
    }
}
