/*
 * Base bottom sheet that renders its view model's state and follows the app coloring.
 * AndroidSupportInjection runs in onAttach before super. onCreate then observes coloring and state
 * with the fragment as owner. Each state first shows its error message, if any, and then goes to
 * renderViewState. Disposables bound through bindViewDisposable are cleared when the view is
 * destroyed and again on destroy.
 */
package com.dravono.apps.core.ui.base

import android.content.Context
import android.os.Bundle
import app.text.showToast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.support.AndroidSupportInjection
import logging.Logger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import theme.Coloring
import theme.ColoringManager
import viewmodel.ViewModelFactory

abstract class ViewModelBottomSheetFragment<S : ViewState, VM : BaseEventViewModel<S>>
    : BottomSheetDialogFragment() {

    protected lateinit var viewModelFactory: ViewModelFactory
    protected lateinit var appColoringManager: ColoringManager

    /**
     * A named Lazy so createViewModel runs only on first access to viewModel, here in onCreate or
     * injectViewModel, whichever comes first.
     */
    private val viewModelLazy = lazy { createViewModel() }
    protected val viewModel: VM by viewModelLazy
    private val createDisposables = CompositeDisposable()
    private val viewDisposables = CompositeDisposable()

    protected open fun onColoringChanged(coloring: Coloring) {}

    abstract fun renderViewState(state: S)

    abstract fun createViewModel(): VM

    open fun showErrorMessage(errorMessage: String) {
        // Show an error toast
        context?.showToast(errorMessage)
    }

    /**
     * Returns the same disposable, so it can end a subscription chain.
     */
    protected fun Disposable.bindViewDisposable() =
        apply {
            viewDisposables.add(this)
        }

    protected fun addDisposable(disposable: Disposable) = disposable.bindViewDisposable()

    fun injectViewModel(viewModelInjector: ViewModelInjector) {
        viewModelInjector.inject(viewModel)
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribe to color changes
        appColoringManager.coloringLiveData.observeNonNull(this) {
            // Posted to the view so the subclass recolors after pending view work; while there is
            // no view, the change is dropped.
            view?.post {
                onColoringChanged(it)
            }
        }

        viewModel.stateLiveData.observeNonNull(this) { renderState(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        createDisposables.clear()
        viewDisposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions tied to the view end here, since a recreated view subscribes again.
        viewDisposables.clear()
    }

    private fun renderState(state: S) {
        Logger.log("Rendering state: $state")
        state.errorMessage?.let { errorMessage ->
            showErrorMessage(errorMessage)
        }
        renderViewState(state)
    }
}
