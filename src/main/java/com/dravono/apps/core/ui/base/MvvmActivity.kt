/*
 * Base activity that ties a view model's state and event streams to an Android screen and adds
 * shared behaviour on top. After injection in onCreate it observes the app coloring, the view
 * model's state and error events, and the first logged-out signal, then sends them to rendering,
 * dialogs and recoloring. Errors become a login dialog or an event registration dialog, whose
 * action calls the view model, opens a web page or starts another activity. In-app notifications
 * go through a single snackbar field: a new message first dismisses the current one and is built
 * from its dismiss listener. Toolbar title, menu icons, search view and navigation bar follow the
 * coloring manager unless an override is set, and back presses go to the first fragment in the
 * tree that claims them.
 */
package com.dravono.apps.core.ui.base

import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.firebase.analytics.FirebaseAnalytics
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.AuthRepository
import app.text.SetupProvider
import com.dravono.apps.core.ui.utils.setColor
import app.text.showToast
import app.text.showToastResource
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.core.ui.widget.CoreSnackbar
import com.dravono.apps.data.SessionMode
import app.config.AppConfig2
import core.AppNavigator
import core.R
import app.util.CrashReporter
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dialog.MessageDialogFragment
import app.error.AppException
import app.error.DefaultException
import app.error.EventAccessException
import logging.Logger
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import notifications.InAppNotification
import notifications.VideoCallNotification
import theme.Coloring
import theme.ColoringManager
import io.reactivex.rxjava3.kotlin.subscribeBy
import viewmodel.ViewModelFactory
import javax.inject.Inject

/**
 * S is the rendered state type and VM the view model producing it; subclasses supply
 * createViewModel and renderViewState.
 */
abstract class MvvmActivity<S : ViewState, VM : BaseEventViewModel<S>> : AppCompatActivity(),
    HasAndroidInjector {

    /**
     * Created on first read; within this class that first read is in onCreate after
     * AndroidInjection.inject, so createViewModel can use injected fields such as
     * viewModelFactory.
     */
    private val viewModelLazy = lazy { createViewModel() }
    protected val viewModel: VM by viewModelLazy

    /**
     * Holds every subscription added through addDisposable; cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Built on first use and needs coreUINavigator, so it must not be read before injection.
     */
    private val notificationHandlerLazy = lazy { NotificationNavigator(this, coreUINavigator) }
    protected val notificationHandler by notificationHandlerLazy

    /**
     * The only snackbar this activity shows; null when none is displayed, reset by dismissSnackbar
     * and by dismiss listeners.
     */
    private var snackbar: CoreSnackbar? = null

    /**
     * Override set through setToolbarTitleColor; null means the coloring's secondaryColor is used.
     */
    private var toolbarTitleColor: Int? = null
    /**
     * Override for menu icon tint read in onPrepareOptionsMenu; null falls back to the coloring's
     * secondaryColor.
     */
    private var optionsMenuColor: Int? = null
    /**
     * Set when the registration web page is opened so onResume shows the completion toast exactly
     * once on return.
     */
    private var awaitingRegistrationResult = false

    /**
     * Kept so a new navigation bar animation can cancel one still running.
     */
    private var colorAnimator: ValueAnimator? = null

    /**
     * Assigned on each state emission; reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewState: S

    @Inject
    protected lateinit var injector: DispatchingAndroidInjector<Any>

    abstract fun createViewModel(): VM

    @Inject
    protected lateinit var viewModelFactory: ViewModelFactory

    @Inject
    protected lateinit var appColoringManager: ColoringManager

    @Inject
    protected lateinit var analytics: FirebaseAnalytics

    @Inject
    protected lateinit var accessRepository: AuthRepository

    @Inject
    protected lateinit var config: AppConfig2

    @Inject
    lateinit var coreUINavigator: AppNavigator

    override fun androidInjector(): AndroidInjector<Any> = injector

    /**
     * With a null context super.attachBaseContext is skipped entirely; the application context
     * must implement SetupProvider or the cast throws ClassCastException.
     */
    override fun attachBaseContext(newBase: Context?) {
        newBase ?: return

        val setupProvider = newBase.applicationContext as SetupProvider
        super.attachBaseContext(setupProvider.getContextWrapper().wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before any injected field or viewModel is read
        // below.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        analytics.setCurrentScreen(this, getScreenName(), null)

        appColoringManager.coloringLiveData.observe(this) { onColoringChanged(it) }
        viewModel.stateLiveData.observe(this) { onViewStateChanged(it) }
        // Every error event is handled with a null message, so the login dialog then navigates
        // with a null event id.
        viewModel.eventLiveData.observe(this) { handleError(it, null) }
        // firstElement means only the first logged-out emission triggers onLoggedOut; the
        // subscription is disposed in onDestroy.
        accessRepository.loggedOutObservable.firstElement()
            .subscribeBy(onSuccess = ::onLoggedOut)
            .addDisposable()
    }

    protected open fun getScreenName(): String {
        return javaClass.simpleName
    }

    /**
     * Reading viewModel here creates it if that has not happened yet.
     */
    fun injectViewModel(viewModelInjector: ViewModelInjector) {
        viewModelInjector.inject(viewModel)
    }

    /**
     * The error message is shown before the state is stored and rendered, and again on every
     * emission that still carries it.
     */
    private fun onViewStateChanged(state: S) {
        Logger.debug("Rendering state: $state")
        state.errorMessage?.let { showError(it) }
        viewState = state
        renderViewState(state)
    }

    /**
     * Clears app data, then true opens the navigator's logged-out screen and false its welcome
     * screen; this activity is not finished here.
     */
    protected open fun onLoggedOut(currentSessionMode: Boolean) {
        accessRepository.clearAppData()
        val intent = if (currentSessionMode) {
            coreUINavigator.loggedOutIntent(this)
        } else {
            coreUINavigator.welcomeIntent(this)
        }
        startActivity(intent)
    }

    abstract fun renderViewState(state: S)

    open fun getToolbar(): Toolbar? = null

    /**
     * Only DefaultException and EventAccessException lead to a dialog; other AppException types
     * are ignored, and message reaches the login screen as its event id.
     */
    fun handleError(
        exception: AppException,
        message: String?
    ) {
        if (exception is DefaultException) {
            showLoginDialog(message)
        } else if (exception is EventAccessException) {
            requestEventRegistration(exception.event)
        }
    }

    /**
     * Returns true only when an event is known and not attended, meaning a registration dialog was
     * requested; null or attended events return false.
     */
    fun requestRegistrationIfNeeded(event: Event?): Boolean {
        if (event != null && !event.isAttending) {
            requestEventRegistration(event)
            return true
        }
        return false
    }

    open fun showError(errorMessage: String) {
        showToast(errorMessage)
    }

    /**
     * Dropping the reference lets the next showMessage build its snackbar directly instead of
     * waiting for a dismissal.
     */
    fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar?.setOnDismissListener(null)
        snackbar = null
    }

    /**
     * Shows the given message within a [CoreSnackbar]
     *
     * @param title the message title
     * @param body the message body
     * @param action the callback to be called when the snackbar is tapped
     * @param autoDismissDelay amount in milliseconds, or -1 to specify that it should be displayed indefinitely
     */
    fun showMessage(
        title: String,
        body: String?,
        action: View.OnClickListener?,
        buttonText: String?,
        buttonAction: View.OnClickListener?,
        autoDismissDelay: Long,
        cancelAction: View.OnClickListener?,
        cancelText: String?
    ) {
        // a snackbar is already displayed: show the new one once it has been dismissed
        @Suppress("NAME_SHADOWING")
        val snackbar = snackbar
        // No snackbar on screen, so the message is built at once.
        if (snackbar == null) {
            showMessageOnUiThread(
                title,
                body,
                action,
                buttonText,
                buttonAction,
                autoDismissDelay,
                cancelAction,
                cancelText
            )
            return
        }
        // Otherwise the new message waits on the current snackbar's dismiss listener, which clears
        // the field itself and then builds the new one.
        snackbar.setOnDismissListener {
            this.snackbar = null
            showMessageOnUiThread(
                title,
                body,
                action,
                buttonText,
                buttonAction,
                autoDismissDelay,
                cancelAction,
                cancelText
            )
        }
        snackbar.dismiss()
    }

    /**
     * Returns false without showing anything when the activity is below RESUMED. Video calls get
     * Join and Dismiss buttons and stay until dismissed (-1); others only react to a tap and
     * auto-dismiss after 3000 ms.
     */
    open fun onNotificationReceived(notification: InAppNotification): Boolean {
        Logger.debug("Activity [${javaClass.simpleName}] received new notification: $notification")

        // make sure that the Activity can display the notification
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            Logger.warn("Activity is not resumed, ignoring notification: $notification")
            return false
        }

        val isVideoCall = notification is VideoCallNotification

        showMessage(
            title = notification.title,
            body = notification.body,
            action = View.OnClickListener { onNotificationClicked(notification, it) },
            buttonText = if (isVideoCall) getString(R.string.common_join) else null,
            buttonAction = if (isVideoCall) {
                View.OnClickListener { onNotificationButtonClicked(notification, it) }
            } else null,
            autoDismissDelay = if (isVideoCall) -1L else 3_000L,
            cancelAction = if (isVideoCall) {
                View.OnClickListener { onNotificationCancelClicked(it) }
            } else null,
            cancelText = if (isVideoCall) getString(R.string.common_dismiss) else null,
        )
        return true // message displayed
    }

    /**
     * Let's the notification handler handle the notification presentation.
     */
    open fun presentNotification(notification: InAppNotification) {
        notificationHandler.openNotification(notification)
        dismissSnackbar()
    }

    private fun onNotificationClicked(notification: InAppNotification, view: View) {
        presentNotification(notification)
    }

    /**
     * runOnUiThread lets callers post from background threads and runs the block immediately when
     * already on the UI thread.
     */
    private fun showMessageOnUiThread(
        title: String,
        body: String?,
        action: View.OnClickListener?,
        buttonText: String?,
        buttonAction: View.OnClickListener?,
        autoDismissDelay: Long,
        cancelAction: View.OnClickListener?,
        cancelText: String?
    ) = runOnUiThread {
        buildSnackbar(
            title,
            body,
            action,
            buttonText,
            buttonAction,
            autoDismissDelay,
            cancelAction,
            cancelText
        )
    }

    private fun buildSnackbar(
        title: String,
        body: String?,
        action: View.OnClickListener?,
        buttonText: String?,
        buttonAction: View.OnClickListener?,
        autoDismissDelay: Long,
        cancelAction: View.OnClickListener?,
        cancelText: String?
    ) {
        // Coloring is applied before show so the snackbar appears in current colors; its dismiss
        // listener clears the field.
        snackbar = CoreSnackbar.make(
            this,
            title = title,
            body = body,
            action = action,
            buttonText = buttonText,
            buttonAction = buttonAction,
            autoDismissDelay = autoDismissDelay,
            cancelAction = cancelAction,
            cancelText = cancelText
        ).apply {
            applyColoring(appColoringManager.coloring)
            show()
            setOnDismissListener { snackbar = null }
        }
    }

    private fun onNotificationCancelClicked(it: View) {
        dismissSnackbar()
    }

    private fun onNotificationButtonClicked(
        notification: InAppNotification,
        view: View
    ) {
        presentNotification(notification)
    }

    /**
     * A null event is only reported to the crash reporter and no dialog appears; admins get join
     * texts, other users registration texts.
     */
    private fun requestEventRegistration(event: Event?) {
        if (event == null) {
            CrashReporter.logMessage("MvvmActivity can't request event registration because event data is null.")
            return
        }
        val registrationUrl = event.registrationUrl
        val message = getString(
            if (event.isAdmin) R.string.registration_admin_alert_message else R.string.registration_alert_message
        )
        val actionText = getString(
            if (event.isAdmin) R.string.join_event_activity_title else R.string.common_register
        )
        MessageDialogFragment.create(
            getString(R.string.registration_alert_title), message, actionText
        )
            .apply {
                listener = MessageDialogFragment.ActionListener { handleRegistrationAction(event, registrationUrl) }
            }
            .show(supportFragmentManager, null)
    }

    /**
     * Admins join through the view model. For others a registration URL wins and opens the web
     * page while arming the onResume toast; without one, canRegister lets the view model join
     * without starting an activity, else the navigator's registration screen opens.
     */
    private fun handleRegistrationAction(event: Event, url: String?) {
        if (event.isAdmin) {
            viewModel.joinPublicEventAsAdmin(event.id)
        } else {
            val intent = if (url != null) {
                awaitingRegistrationResult = true
                WebViewActivity.createIntent(this, url, null)
            } else if (event.canRegister) {
                viewModel.joinPublicEvent(event.id)
                return
            } else {
                coreUINavigator.eventRegistrationIntent(this)
            }
            startActivity(intent)
        }
    }

    /**
     * The message is not displayed; it is only forwarded to navigateToLogin as the event id.
     */
    private fun showLoginDialog(message: String?) {
        val dialog = MessageDialogFragment.create(
            title = getString(R.string.login_alert_title),
            message = getString(R.string.login_alert_description),
            actionButtonText = getString(R.string.common_login)
        )
        dialog.listener = MessageDialogFragment.ActionListener { navigateToLogin(message) }
        dialog.show(supportFragmentManager, null)
    }

    private fun navigateToLogin(eventId: String?) {
        startActivity(coreUINavigator.loginIntent(this, config, eventId, true))
    }

    /**
     * Requires API 26 (O) or later and the system picture-in-picture feature.
     */
    fun isPictureInPictureSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                this.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /**
     * Keeps the platform call from running on devices where isPictureInPictureSupported is false.
     */
    override fun isInPictureInPictureMode(): Boolean =
        if (isPictureInPictureSupported()) super.isInPictureInPictureMode()
        else false

    /**
     * Returns true when the caller must stop because the session is not LOGGED_IN, after showing
     * the login dialog; false lets it continue.
     */
    fun requireLogin(message: String?): Boolean =
        if (viewModel.sessionMode == SessionMode.LOGGED_IN) {
            false  // user is logged in, can continue
        } else {
            showLoginDialog(message)
            true
        }

    /**
     * Applies the title override or secondaryColor, re-tints menu icons through
     * onPrepareOptionsMenu, animates the navigation bar to primaryColor and recolors any visible
     * snackbar.
     */
    protected open fun onColoringChanged(coloring: Coloring) {
        val titleColor = toolbarTitleColor ?: coloring.secondaryColor
        setOptionsMenuColor(optionsMenuColor)
        invalidateOptionsMenu()
        getToolbar()?.setTitleTextColor(appColoringManager.adjustColor(titleColor))
        animateNavigationBarColor(coloring.primaryColor)
        snackbar?.applyColoring(coloring)
    }

    /**
     * Animate the navigation color bar. A bit fancier then to just set the color.
     */
    protected fun animateNavigationBarColor(
        color: Int,
        duration: Long = 250
    ) {
        // A running animation is cancelled so two animators never write the bar color at once;
        // ofArgb interpolates in ARGB from the current color over duration, 250 ms by default.
        colorAnimator?.cancel()
        val colorAnimation = ValueAnimator.ofArgb(window.navigationBarColor, color)
        colorAnimation.addUpdateListener { animator ->
            applyAnimatedNavigationBarColor(
                animator
            )
        }
        colorAnimation.duration = duration
        colorAnimation.start()
        colorAnimator = colorAnimation
    }

    private fun applyAnimatedNavigationBarColor(animator: ValueAnimator) {
        window.navigationBarColor = animator.animatedValue as Int
    }

    /**
     * Passing null removes the override but leaves the toolbar color as is until the next coloring
     * change.
     */
    protected fun setToolbarTitleColor(color: Int?) {
        toolbarTitleColor = color
        color?.let {
            getToolbar()?.setTitleTextColor(appColoringManager.adjustColor(color))
        }
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu re-tint the icons with the new value.
     */
    protected fun setOptionsMenuColor(color: Int?) {
        optionsMenuColor = color
        invalidateOptionsMenu()
    }

    protected fun getToolbarTitleColor(): Int? = toolbarTitleColor

    /**
     * Stops at the first top-level fragment whose subtree handles back; only when none does is the
     * default behaviour used.
     */
    override fun onBackPressed() {
        var handled = false
        // loop over the fragments and see if any fragment consumes back press
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            handled = isAnyFragmentHandlingBack(fragment)
            if (handled) {
                break
            }
        }
        if (!handled) {
            super.onBackPressed()
        }
    }

    /**
     * Depth-first search: the fragment itself is checked before its children, and a
     * ViewModelFragment reporting isBackNavigationEnabled true counts as handling back.
     */
    private fun isAnyFragmentHandlingBack(fragment: Fragment): Boolean {
        // ViewModelFragment can check if back button is enabled
        if ((fragment as? ViewModelFragment<*, *>)?.isBackNavigationEnabled() == true) {
            return true
        }
        // check if any of the children is handling back
        fragment.childFragmentManager.fragments.forEach {
            if (isAnyFragmentHandlingBack(it)) {
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()

        // back from the registration web page: inform the user once
        if (awaitingRegistrationResult) {
            awaitingRegistrationResult = false
            showToastResource(R.string.registration_completed_message, 1)
        }
    }

    override fun onDestroy() {
        // Subscriptions are disposed before the activity is torn down so callbacks no longer reach
        // it.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Every item icon is tinted with SRC_ATOP using the override or secondaryColor; items without
     * an icon are skipped and super's result is returned unchanged.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val handled = super.onPrepareOptionsMenu(menu)
        val color = optionsMenuColor ?: appColoringManager.coloring.secondaryColor

        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            item.icon?.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
            )
        }

        return handled
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        (item.actionView as? SearchView)?.setColor(appColoringManager.coloring.secondaryColor)

        // The toolbar home button is treated as a back press so fragments get the same chance to
        // handle it.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns the same disposable so registration can be chained after subscribe.
     */
    protected fun Disposable.addDisposable(): Disposable {
        disposables.add(this)
        return this
    }
}
