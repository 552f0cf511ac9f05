/*
 * Supplies a DefaultViewModel scoped to this screen through ViewModelProviders, and a
 * renderViewState that draws nothing.
 */
package com.dravono.apps.core.ui.base

import androidx.lifecycle.ViewModelProviders

abstract class BaseStateFragment : MvvmActivity<ViewState, DefaultViewModel>() {
  override fun createViewModel(): DefaultViewModel {
    return ViewModelProviders.of(this).get(DefaultViewModel::class.java)
  }

  override fun renderViewState(state: ViewState) {}
}
