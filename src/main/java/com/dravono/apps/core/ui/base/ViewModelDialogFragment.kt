package com.dravono.apps.core.ui.base

import android.content.Context
import android.os.Bundle
import app.text.showToast
import dagger.android.support.AndroidSupportInjection
import logging.Logger
import theme.Coloring
import theme.ColoringManager
import viewmodel.ViewModelFactory

/**
 * Base class for a dialog fragment that uses a ViewModel.
 * It provides helper functions to inject the view model, simplify color management, as well as show
 * error messages.
 *
 * @param <VM> A type for the associated view model
 */
abstract class ViewModelDialogFragment<S : ViewState, VM : BaseEventViewModel<S>> : BaseDialogFragment() {

    protected lateinit var viewModelFactory: ViewModelFactory
    protected lateinit var appColoringManager: ColoringManager

    /**
     * Lazy, so createViewModel runs on first use, after injection in onAttach.
     */
    private val viewModelLazy = lazy { createViewModel() }
    protected val viewModel: VM by viewModelLazy

    protected open fun onColoringChanged(coloring: Coloring) {}

    abstract fun renderViewState(state: S)

    abstract fun createViewModel(): VM

    open fun showErrorMessage(errorMessage: String) {
        // Show an error toast
        context?.showToast(errorMessage)
    }

    fun injectViewModel(viewModelInjector: ViewModelInjector) {
        viewModelInjector.inject(viewModel)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit fields are set first.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribe to color changes
        appColoringManager.coloringLiveData.observeNonNull(this) {
            // Dropped when no view exists yet, because view is null.
            view?.post {
                onColoringChanged(it)
            }
        }

        // Observed with the fragment as owner, so states keep arriving for as long as the fragment
        // lives.
        viewModel.stateLiveData.observeNonNull(this) { renderState(it) }
    }

    private fun renderState(state: S) {
        Logger.log("Rendering state: $state")
        // The error message is shown before the state is rendered, every time a state carries one.
        state.errorMessage?.let { errorMessage ->
            showErrorMessage(errorMessage)
        }
        renderViewState(state)
    }
}
