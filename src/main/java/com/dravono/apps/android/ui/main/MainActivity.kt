package com.dravono.apps.android.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.navigation.DataPreloader
import app.scheduling.SchedulerProvider
import app.text.DeepLinkHandler
import app.text.getColorCompat
import app.text.withAlpha
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.InputValidator
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ToolbarLessNavActivity
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.feature.people.mask.Mask
import com.dravono.apps.feature.people.mask.NoMask
import com.dravono.apps.feature.people.mask.ProfileMask
import com.dravono.apps.feature.people.person.MaskedPersonCommunicator
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import layout.LayoutTransitions
import logging.Logger
import notifications.InAppNotification
import notifications.PushNotification
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import theme.Coloring
import update.AppUpdateManager
import web.NavWebFragment

/**
 * Main activity that contains the tab bar and presents notifications.
 */
class MainActivity : ToolbarLessNavActivity<MainViewState, MainPresenter>(), TextListener,
    InputValidator {

    private val navGraphId: Int = R.navigation.nav_main

    private val layoutId: Int = R.layout.activity_main

    /**
     * renderViewState adds and removes the event destinations in this set and then re-applies it,
     * so it is kept for the activity's lifetime. The fallback listener returns false, which lets
     * onSupportNavigateUp fall through to super.
     */
    private val appBarConfiguration: AppBarConfiguration = AppBarConfiguration
        .Builder(setOf(
                R.id.generalFragment, R.id.chatListFragment,
                R.id.notificationsFragment, R.id.meFragment, R.id.nav_custom))
        .setOpenableLayout(null)
        .setFallbackOnNavigateUpListener(
            UpNavigationListener { false }
        )
        .build()

    @Inject
    lateinit var dataPreloader: DataPreloader

    @Inject
    lateinit var bottomNav: BottomBarNavigator

    @Inject
    lateinit var appUpdateManager: AppUpdateManager

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var maskedPersonCommunicator: MaskedPersonCommunicator

    private lateinit var notificationBadge: Badge

    private lateinit var messagesBadge: Badge

    private lateinit var profileBadge: Badge

    private var maskDisposable: Disposable? = null

    companion object {

        /**
         * Clears any existing task so this activity starts as its only screen. The extra is read
         * in markNavigationReady and passed to navController.navigate. A null or 0 value causes no
         * navigation, because getIntExtra returns its default 0 for a missing or null extra.
         */
        fun createIntent(context: Context,
                         tabIndex: Int? = null
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Put as an Int: an Int? would go in as a Serializable, which getIntExtra does not read.
            intent.putExtra("key_destination", tabIndex ?: 0)
            return intent
        }

        fun createViewIntent(context: Context, uri: Uri): Intent {
            // Explicit ACTION_VIEW intent. setupBottomNavigation checks its data against
            // DeepLinkHandler.
            return Intent(Intent.ACTION_VIEW, uri, context, MainActivity::class.java)
        }
    }

    override val layoutRes: Int
        get() = layoutId

    override fun getNavGraph(): Int = navGraphId


    override fun onCreate(savedState: Bundle?) {
        // Another app's link sent into its own task restarts in the app's task, as a link sent
        // with FLAG_ACTIVITY_NEW_TASK does (NavController.handleDeepLink), so Back can leave.
        if (intent.action == Intent.ACTION_VIEW && referrer?.host != packageName) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        super.onCreate(savedState)

        viewModel.loadData()
        dataPreloader.preload()

        // See [renderViewState] for binding
        notificationBadge = createBadge(2, 0)
        // Positions are bottom bar item indexes passed to getBottomNavigationItemView.
        messagesBadge = createBadge(1, 0)
        // Left unbound here; onMaskProfile binds it to item 3 when a ProfileMask arrives.
        profileBadge = QBadgeView(this)

        //retrieve the notification id from the intent
        intent.getStringExtra("notification_id")

        // check if an app update is available
        appUpdateManager
            .requestUpdateIfAvailable(this)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = ::onUpdateRequestError,
                onComplete = ::onNoUpdateAvailable,
                onSuccess = ::onUpdateInstalled
            )

        // Subscribe to updates about a masked profile
        maskDisposable = maskedPersonCommunicator.observeMask().subscribeBy(
            onError = { Logger.error(it, "Error getting the masked profile!") },
            onNext = ::onMaskProfile
        )
    }

    override fun onDestroy() {
        maskDisposable?.dispose()
        maskDisposable = null
        super.onDestroy()
    }

    override fun markNavigationReady() {
        super.markNavigationReady()
        // The bottom bar is wired only once navigation is ready, since it needs navController.
        setupBottomNavigation()

        // Navigate to the destination passed in the intent, if any.
        val navigationId = intent.getIntExtra("key_destination", 0)
        // 0 is the getIntExtra default and means that no destination was requested.
        if (navigationId != 0) {
            getNavController().navigate(navigationId)
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        // A link to a screen of its own (a chat room) leaves no destination here: the tabs start
        // under that screen, at once, and their first screen's toolbar becomes the action bar (a
        // first screen is not added to the back stack, whose changes set it otherwise).
        if (!isFinishing && getNavController().currentDestination == null) {
            getNavController().navigate(R.id.nav_main)
            val tabs = supportFragmentManager.primaryNavigationFragment?.childFragmentManager ?: return
            tabs.executePendingTransactions()
            onPrimaryFragmentChanged(tabs.primaryNavigationFragment)
        }
    }

    override fun onToolbarSet(toolbar: Toolbar?) {
        super.onToolbarSet(toolbar)
        setupActionBarWithNavController(getNavController(), appBarConfiguration)
    }

    override fun createViewModel(): MainPresenter =
        ViewModelProviders
            .of(this, viewModelFactory)
            .get(MainPresenter::class.java)

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        LayoutTransitions.begin(mainContainer)

        applyNavColors(coloring)
    }

    override fun renderViewState(state: MainViewState) {
        notificationBadge.setBadgeNumber(state.notificationCount)
        messagesBadge.setBadgeNumber(state.unreadChatsCount)

        bottomNav.disableEventList = state.disableEventList

        // Event list disabled with event access makes eventListFragment top-level; without access
        // it makes eventFragment top-level. Otherwise neither is top-level.
        if (state.disableEventList && viewModel.hasEventAccess()) {
            appBarConfiguration.topLevelDestinations.remove(
                R.id.eventFragment
            )
            appBarConfiguration.topLevelDestinations.add(
                R.id.eventListFragment
            )
        } else if (state.disableEventList && !viewModel.hasEventAccess()) {
            appBarConfiguration.topLevelDestinations.add(
                R.id.eventFragment
            )
            appBarConfiguration.topLevelDestinations.remove(
                R.id.eventListFragment
            )
        } else {
            appBarConfiguration.topLevelDestinations.remove(
                R.id.eventFragment
            )
            appBarConfiguration.topLevelDestinations.remove(
                R.id.eventListFragment
            )
        }

        // Re-applied so the Up arrow reflects the changed top-level set.
        setupActionBarWithNavController(getNavController(), appBarConfiguration)
    }

    override fun onTextChanged(title: String) {
        getToolbar()?.title = title
    }

    /**
     * Returns false when there is no current fragment or it is not an InputValidator.
     */
    override fun isValid(universalLink: String): Boolean {
        return when (val f = currentNavFragment) {
            is InputValidator -> f.isValid(universalLink)
            else -> false
        }
    }

    override fun presentNotification(notification: InAppNotification) {
        when (notification) {
            is PushNotification -> when {
                // A push of a conversation, or with a link into the app, opens it.
                notification.conversationId != null || DeepLinkHandler.isSupportedLink(notification.deepLink.orEmpty()) ->
                    super.presentNotification(notification)
                else -> {
                    // Any other push is listed in the notifications tab.
                    bottomNavigationView.setCurrentItem(2)
                    // The push is handled by switching the bottom bar, so no snackbar stays
                    // visible for it.
                    dismissSnackbar()
                }
            }
            else -> super.presentNotification(notification)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // When navigateUp fails, the fallback listener returns false and super handles Up.
        return getNavController().navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        // Back goes first to web history, then to the bottom bar. On popId with the event list
        // disabled it closes the activity; otherwise it uses the default back. An in-app link's
        // screen (a link without FLAG_ACTIVITY_NEW_TASK) holds the link's screen alone, above the
        // one that opened it, so the bottom bar's return to the event is skipped and Back leaves.
        val f = currentNavFragment
        val inAppLink = intent.action == Intent.ACTION_VIEW && (intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK) == 0
        if (f is NavWebFragment && f.canGoBack()) {
            f.goBack()
        } else if (!inAppLink && bottomNav.onBackPressed()) {
            // Handled by the bottom bar.
        } else {
            listOf(R.id.eventFragment, R.id.eventListFragment)
            // Destination on which back closes the activity.
            val popId = if (viewModel.isLoggedIn()) R.id.eventFragment else R.id.eventListFragment
            if (bottomNav.disableEventList && getNavController().currentDestination?.id == popId) {
                finishAfterTransition()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * The gravity offset is given in dp, since the third argument is true.
     */
    private fun createBadge(position: Int, number: Int): Badge {
        return QBadgeView(this)
            .setBadgeNumber(number)
            .setGravityOffset(12f, 2f, true)
            .setBadgeBackgroundColor(getColorCompat(R.color.orange))
            .bindTarget(bottomNavigationView.getBottomNavigationItemView(position))
    }

    /**
     * Takes the last fragment of the activity, then the last ViewModelFragment among its children.
     * It is null if either level is empty.
     */
    private val currentNavFragment: ViewModelFragment<*, *>? get() {
        return supportFragmentManager
            .fragments
            .lastOrNull()
            ?.childFragmentManager
            ?.fragments
            ?.filterIsInstance<ViewModelFragment<*, *>>()
            ?.lastOrNull()
    }

    private fun setupBottomNavigation() {
        bottomNavigationView.enableAnimation(false)
        bottomNavigationView.enableShiftingMode(false)
        bottomNavigationView.enableItemShiftingMode(false)
        bottomNavigationView.setTextVisibility(false)

        setupActionBarWithNavController(getNavController(), appBarConfiguration)
        bottomNavigationView.setupWithNavController(getNavController())

        // True unless the activity was opened with a supported deep link
        val launchedWithDeepLink = intent.data?.let { uri ->
            !DeepLinkHandler.isSupportedLink(uri.toString())
        } ?: true

        //Add extra handling of navigation bar
        bottomNav.init(bottomNavigationView,
            getNavController(),
            appBarConfiguration,
            launchedWithDeepLink
        )
    }

    private fun onMaskProfile(profile: Mask) {
        // ProfileMask shows a text-less badge on item 3. Other Mask types besides NoMask leave the
        // badge unchanged.
        if (profile is ProfileMask) {
            profileBadge
                .setBadgeBackgroundColor(getColorCompat(R.color.orange))
                .setGravityOffset(22f, 2f, true)
                .setBadgeText("")
                .setExactMode(false)
                .bindTarget(bottomNavigationView.getBottomNavigationItemView(3))
        }
        if (profile is NoMask) {
            profileBadge.hide(true)
        }
    }

    private fun onNoUpdateAvailable() {
        Logger.debug("App update availability report: NO UPDATE AVAILABLE")
    }

    private fun onUpdateInstalled(info: AppUpdateInfo) {
        val updateCode = info.availableVersionCode()
        Logger.debug("App update availability report: INSTALLED UPDATE, CODE:$updateCode")
    }

    private fun onUpdateRequestError(e: Throwable) {
        Logger.error(e, "App update availability report: ERROR CHECKING FOR APP UPDATES")
    }

    private fun applyNavColors(coloring: Coloring) {
        val activeCl = coloring.primaryColor
        // Inactive items use the primary color at alpha 127.
        val inactiveCl = activeCl.withAlpha(127)
        // ColorStateList uses the first matching state set. The empty set matches everything, so
        // it must stay last or checked items would also get the inactive color.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val colors = intArrayOf(activeCl, inactiveCl)
        val cl = ColorStateList(states, colors)
        bottomNavigationView.setItemIconTintList(cl)
    }

}
