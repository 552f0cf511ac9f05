/*
 * Base fragment that renders a view model's state, passes its AppException events to the hosting
 * MvvmActivity and follows the app coloring. AndroidSupportInjection runs in onAttach before
 * super. onViewCreated then observes coloring, events and state against viewLifecycleOwner, so the
 * observers stop with the view and are added again when it is recreated. Each state is pushed to
 * stateSubject, its error message is shown, and it is stored in state and handed to
 * renderViewState. The view model comes from createViewModel, which runs lazily on first access.
 */
package com.dravono.apps.core.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import app.error.AppException
import app.text.colorTaggedViews
import app.text.showToast
import com.google.firebase.analytics.FirebaseAnalytics
import com.dravono.apps.data.SessionMode
import com.dravono.apps.tracking.EventTracker
import dagger.android.support.AndroidSupportInjection
import logging.Logger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.BackpressureStrategy
import theme.Coloring
import theme.ColoringManager
import viewmodel.ViewModelFactory
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Base class for a fragment that uses a ViewModel.
 * It provides helper functions to inject the view model,
 * simplify color management, as well as show
 * error messages.
 *
 * @param <VM> A type for the associated view model
 */
abstract class ViewModelFragment<S : ViewState, VM : BaseEventViewModel<S>> : Fragment() {

    protected lateinit var viewModelFactory: ViewModelFactory
    protected lateinit var appColoringManager: ColoringManager

    private val viewDisposables = CompositeDisposable()
    private val createDisposables = CompositeDisposable()
    protected lateinit var analytics: EventTracker
    protected lateinit var firebaseAnalytics: FirebaseAnalytics

    private val stateSubject = PublishSubject.create<S>()
                .apply { toFlowable(BackpressureStrategy.LATEST) }

    protected lateinit var state: S

    private val screenName: String? = null

    /**
     * createViewModel runs once, on the first read of viewModel, here at the latest in
     * onViewCreated.
     */
    private val viewModelLazy = lazy {
        createViewModel()
    }
    protected val viewModel: VM by viewModelLazy

    /**
     * Only ToolbarProvider fragments recolor; by default findToolbar returns the activity's
     * toolbar, so its title and tagged views take the text color.
     */
    protected open fun onColoringChanged(coloring: Coloring) {
        if (this is ToolbarProvider) {
            findToolbar()?.setTitleTextColor(coloring.textColor)
            findToolbar()?.colorTaggedViews(coloring)
        }
    }

    abstract fun renderViewState(state: S)

    abstract fun createViewModel(): VM

    protected fun getColoring() = appColoringManager.coloring

    open fun showErrorMessage(errorMessage: String) {
        // Show an error toast
        context?.showToast(errorMessage)
    }

    open fun isBackNavigationEnabled() = false

    protected open fun findToolbar(): Toolbar? {
        return (activity as? MvvmActivity<*, *>)?.getToolbar()
    }

    fun injectViewModel(viewModelInjector: ViewModelInjector) {
        viewModelInjector.inject(viewModel)
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Adds to createDisposables, which onDestroyView and onDestroy clear, so the subscription ends
     * with the view.
     */
    @JvmName("addViewDisposableThis")
    protected fun Disposable.addViewDisposable() =
        apply {
            createDisposables.add(this)
        }

    /**
     * Adds to viewDisposables, which only onDestroy clears, so the subscription lasts until the
     * fragment is destroyed.
     */
    @JvmName("addDisposableThis")
    protected fun Disposable.addDisposable() =
        apply {
            viewDisposables.add(this)
        }

    protected fun addViewDisposable(disposable: Disposable) = disposable.addViewDisposable()

    protected fun addDisposable(disposable: Disposable) = disposable.addDisposable()

    override fun onDestroy() {
        viewDisposables.clear()
        createDisposables.clear()
        // Completing the subject tells its subscribers that no more states will come.
        stateSubject.onComplete()
        super.onDestroy()
    }

    override fun onDestroyView() {
        createDisposables.clear()
        super.onDestroyView()
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var animation: Animation? = super.onCreateAnimation(transit, enter, nextAnim)
        // When the base class gives no animation but a resource id is set, that id is loaded; 0
        // means no animation.
        if (animation == null && nextAnim != 0) animation = AnimationUtils.loadAnimation(this.context, nextAnim)
        if (animation != null) {
            // The view draws on a hardware layer only while animating and drops the layer when the
            // animation ends.
            view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    view?.setLayerType(View.LAYER_TYPE_NONE, null)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        return animation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribe to color changes
        appColoringManager.coloringLiveData.observeNonNull(viewLifecycleOwner) {
            onColoringChanged(it)
        }

        viewModel.eventLiveData.observeNonNull(viewLifecycleOwner) { handleException(it) }

        // Each state reaches stateSubject subscribers before it is rendered.
        viewModel.stateLiveData.observeNonNull(viewLifecycleOwner) {
            stateSubject.onNext(it)
            renderState(it)
        }

        // Firebase screen tracking
        val activity = activity ?: return
        // Tracking needs both a host activity and a non-null name; the screenName field stays
        // null, so only subclasses that override getScreenName are tracked.
        val screenName = getScreenName() ?: return
        firebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }

    private fun renderState(state: S) {
        Logger.log("Rendering state: $state")
        state.errorMessage?.let { errorMessage ->
            showErrorMessage(errorMessage)
        }
        // Stored before renderViewState so the subclass can read state while rendering; reading it
        // before the first state throws, since it is lateinit.
        this.state = state
        renderViewState(state)
    }

    /**
     * Screen name reported to Firebase Analytics; no screen is reported when it is null.
     */
    protected open fun getScreenName(): String? = screenName

    protected fun handleException(exception: AppException) {
        (activity as? MvvmActivity<*, *>)?.handleError(exception, viewModel.eventId)
    }

    /**
     * Animates the next layout change of the root view when it is a ViewGroup.
     */
    protected open fun resetView() {
        (view as? ViewGroup)?.run { TransitionManager.beginDelayedTransition(this) }
            ?: return
    }

    /**
     * Falls back to false when the host is not an MvvmActivity.
     */
    protected fun isExceptionHandled() = (activity as? MvvmActivity<*, *>)?.requireLogin(viewModel.eventId)
        ?: false

    protected fun isCustomErrorHandled() = (activity as? MvvmActivity<*, *>)?.requestRegistrationIfNeeded(viewModel.currentEvent)
        ?: false

    /**
     * Short-circuits: the registration check runs only when the login check returned false.
     */
    protected fun isErrorHandled() = isExceptionHandled() || isCustomErrorHandled()

    /**
     * A guest sees the screens read-only: actions that would change their data are ignored.
     */
    protected fun isReadOnlyMode() = viewModel.sessionMode == SessionMode.GUEST_MODE
}
