/*
 * Renders the account tab: the user's avatar, name, job title and company, login and logout, legal
 * and support links, settings, contacts and the version string. The presenter publishes
 * MeViewState, and renderViewState turns it into text and visibility; data loads are requested on
 * attach and again on every resume. The click listeners set up in onViewCreated lead to navigation
 * directions, activities or the browser, while a mask stream toggles the mask indicator and
 * refetches the user. onColoringChanged tints tagged views and the login button with the theme
 * colors, and a mismatch between the backend and stored languages opens a choice dialog.
 */
package com.dravono.apps.android.ui.me

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.appname.getAppName
import app.config.AppConfig2
import app.text.colorTaggedViews
import app.text.getAllChildViews
import app.text.loadScaledImage
import app.util.ensureHttps
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.android.ui.me.language.AppLanguage
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.ui.base.StyledAlertDialogBuilder
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.feature.login.LoginWebViewActivity
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.mask.Mask
import com.dravono.apps.feature.people.mask.NoMask
import com.dravono.apps.feature.people.mask.ProfileMask
import com.dravono.apps.feature.people.person.MaskedPersonCommunicator
import theme.Coloring
import de.hdodenhof.circleimageview.CircleImageView
import info.InfoDialogFragment
import logging.Logger
import java.util.Locale
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Also serves as the ToolbarProvider for its host, exposing the toolbar from its own layout.
 */
class MeFragment : ViewModelFragment<MeViewState, MePresenter>(), ToolbarProvider {

  @Inject
  lateinit var preferencesManager: PreferencesManager

  @Inject
  lateinit var maskedPersonCommunicator: MaskedPersonCommunicator

  @Inject
  lateinit var config: AppConfig2

  /**
   * These lazy properties resolve string resources on first use, which is always a click after
   * attachment; reading them at construction would fail because the fragment has no context yet.
   */
  private val helpUrl by lazy { getString(R.string.url_support) }
  private val termsOfUseUrl by lazy { getString(R.string.url_terms_of_use) }
  private val privacyPolicyUrl by lazy { getString(R.string.url_privacy_policy) }
  private val cookiePolicyUrl by lazy { getString(R.string.url_cookie_policy) }
  private val legalNoticeUrl by lazy { getString(R.string.url_legal_mention) }
  private val tag = "MeTab"
  /**
   * One instance is created on first access and reused; it is shown right before the logout
   * request is sent.
   */
  private val loadingDialog by lazy { MessageDialogFragment.createMinimal() }
  /**
   * Keeps the last language dialog so that repeated renders do not stack a second one while it is
   * still showing.
   */
  private var languageDialog: AlertDialog? = null

  override fun createViewModel(): MePresenter = ViewModelProvider(this, viewModelFactory)[MePresenter::class.java]

  /**
   * Matches by each AppLanguage constant's toString. A null value, or a string that equals no
   * constant, gives null.
   */
  private fun findLanguage(rawValue: String?): AppLanguage? {
    if (rawValue == null) {
      return null
    }
    return AppLanguage.values().firstOrNull { it.toString() == rawValue }
  }

  /**
   * Uses requireView, so it must only run while the view exists; the subscription that calls it is
   * created in onViewCreated. A ProfileMask also refetches the user so the profile data follows
   * the mask.
   */
  private fun onMaskLoaded(mask: Mask) {
    val maskIndicator = requireView().findViewById<View>(R.id.maskIndicator)
    maskIndicator.visibility = if (mask is ProfileMask) View.VISIBLE else View.GONE

    if (mask is ProfileMask) {
      viewModel.fetchUser()
    }

    if (mask is NoMask) {
      // Nothing to do when the mask is removed.
    }
  }

  private fun onMaskLoadingError(error: Throwable) {
    Logger.debug(error, "Error getting the masked profile!")
  }

  /**
   * Does nothing when detached or when no user is loaded yet. Otherwise it opens the carousel on a
   * one-item list at index 0, scoped to the selected event.
   */
  private fun openPeopleCarousel() {
    val context = context ?: return
    val user = viewModel.state.user ?: return
    val eventId = viewModel.getSelectedEventId()
    val intent = PeopleCarouselActivity.createIntent(context, listOf(user), 0, eventId)
    startActivity(intent)
  }

  /**
   * The support URL comes from the presenter, not from the string resources used by the other link
   * buttons.
   */
  private fun openWebView() {
    context?.let { context: Context ->
      val intent = WebViewActivity.createIntent(context, viewModel.getSupportUrl(), null)
      startActivity(intent)
    }
  }

  /**
   * The title passed along is the label of the button that was tapped.
   */
  private fun openExternalUrl(url: String, title: String) {
    val action = MeDirections.externalUrl(url, title)
    findNavController().navigate(action)
  }

  /**
   * Hands the URL to whichever app handles ACTION_VIEW; when detached, the safe call makes this a
   * no-op.
   */
  private fun openUrlInBrowser(url: String) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    context?.startActivity(intent)
  }

  private fun clearSession() {
    viewModel.logOut()
  }

  private fun showInfoDialog() {
    val dialog = InfoDialogFragment()
    dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.CustomDialog)
    dialog.show(childFragmentManager, null)
  }

  private fun showLogoutDialog() {
    val context = context ?: return

    // The dialog needs a context, so it only appears while attached.
    StyledAlertDialogBuilder(context, R.style.AlertDialogTheme)
      .setTitle(R.string.common_log_out)
      .setMessage(R.string.logout_title_message)
      .setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
      .setPositiveButton(R.string.common_log_out) { dialog: DialogInterface, _: Int ->
        dialog.dismiss()
        // The loading dialog is shown before logOut, so it covers the wait for the logout result.
        loadingDialog.show(childFragmentManager, null)
        clearSession()
      }.show()
  }

  /**
   * Returns early when there is no matching stored language, when detached, or when a dialog is
   * already up. The negative button shows the backend language and adopts it by restarting
   * MainActivity. The positive button shows the local language, writes it to the profile, then
   * dismisses.
   */
  private fun showLanguageDialog(locale: AppLanguage?, backendLanguage: AppLanguage) {
    locale ?: return
    val context = context ?: return
    if (languageDialog?.isShowing == true) return

    val dialogView: View = layoutInflater.inflate(R.layout.dialog_language_preference, null)
    dialogView.findViewById<TextView>(R.id.messageTitle).text = context.getString(R.string
      .languages_dont_match_title)
    dialogView.findViewById<TextView>(R.id.messageText).text = context.getString(R.string
      .languages_dont_match_explanation)
    dialogView.findViewById<Button>(R.id.negative).text = context.getString(backendLanguage.languageName)
    dialogView.findViewById<Button>(R.id.positive).text = context.getString(locale.languageName)

    val alert: AlertDialog = StyledAlertDialogBuilder(context)
      .setView(dialogView)
      .create()
    alert.show()
    // Stored only after show(), so the isShowing check in later renders sees this dialog.
    languageDialog = alert

    // No dismiss here: restarting MainActivity with CLEAR_TASK tears down this task, dialog
    // included.
    dialogView.findViewById<Button>(R.id.negative).setOnClickListener {
      viewModel.updateLocale(backendLanguage)
      openMainActivity()
    }

    dialogView.findViewById<Button>(R.id.positive).setOnClickListener {
      viewModel.updateProfileLanguage(locale)
      alert.dismiss()
    }
  }

  private fun openMainActivity() {
    val context = context ?: return

    val intent = MainActivity.createIntent(context)
    // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and finishes the
    // existing activities, so the whole UI is rebuilt under the updated locale.
    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
  }

  /**
   * Shows "<app name> <versionName> / <versionCode>", e.g. "App 2.1 / 45". If the package lookup
   * fails, the error is only logged and the view keeps its layout text.
   */
  @SuppressLint("SetTextI18n")
  private fun showVersionInfo() {
    val context = context ?: return

    try {
      val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
      val version = packageInfo.versionName
      val code = packageInfo.versionCode
      requireView().findViewById<TextView>(R.id.versionView).text = "${context.getAppName()} $version / $code"
    } catch (exception: PackageManager.NameNotFoundException) {
      Logger.debug(exception, "Error reading version name")
    }
  }

  override fun getScreenName(): String = tag

  override fun onColoringChanged(coloring: Coloring) {
    super.onColoringChanged(coloring)

    val tagToColor = context?.getString(R.string.tagColorableText)
    // compoundDrawables is ordered left, top, right, bottom. Index 2, the right drawable, is the
    // start side in RTL locales, and index 0 is the start side otherwise.
    val drawableIndex = if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) 2 else 0
    // A shared helper colors the tagged views first; the loop below additionally tints the start
    // drawable of buttons that carry the same tag.
    requireView().findViewById<ViewGroup>(R.id.root).colorTaggedViews(coloring)
    (requireView().findViewById<View>(R.id.root) as? ViewGroup)?.let { view ->
      for (childView in view.getAllChildViews()) {
        if (childView is Button) {
          if (childView.tag == tagToColor) {
            // The tint is queued on the button's message loop rather than applied at once.
            childView.post {
              val drawables = childView.compoundDrawables
              drawables[drawableIndex]?.colorFilter = PorterDuffColorFilter(coloring.accentColor, PorterDuff.Mode.SRC_ATOP)
            }
          }
        }
      }
    }
    // SRC_OVER draws the primary color over the background drawable.
    requireView().findViewById<Button>(R.id.loginButton).background.setColorFilter(PorterDuffColorFilter(coloring.primaryColor, PorterDuff.Mode.SRC_OVER))
  }

  override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Without this the fragment's menu callbacks would not be invoked.
    setHasOptionsMenu(true)
    // The load is also requested in onResume, so the first display triggers two loads.
    viewModel.loadData()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.menu_fragment_settings, menu)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_me, container, false)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.actionScan -> {
        val action = MeDirections.actionBrisania()
        findNavController().navigate(action)
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * The scan action is visible only when logged in and when the config has no custom slug.
   */
  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)

    val scanOption = menu.findItem(R.id.actionScan)
    scanOption?.isVisible = viewModel.isLoggedIn() && !config.hasCustomSlug
  }

  override fun onResume() {
    super.onResume()
    viewModel.loadData()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    showVersionInfo()

    // The powered-by label appears only for configs with a custom slug.
    requireView().findViewById<View>(R.id.poweredBy).visibility = if (config.hasCustomSlug) View.VISIBLE else View.GONE
    requireView().findViewById<View>(R.id.pcProfile).setOnClickListener { openPeopleCarousel() }
    requireView().findViewById<Button>(R.id.infoButton).setOnClickListener { showInfoDialog() }
    requireView().findViewById<Button>(R.id.supportPageButton).setOnClickListener { openWebView() }
    requireView().findViewById<Button>(R.id.loginButton).setOnClickListener {
      startActivity(LoginWebViewActivity.createIntent(view.context, config, null, true))
    }
    requireView().findViewById<Button>(R.id.logoutButton).setOnClickListener { showLogoutDialog() }
    requireView().findViewById<Button>(R.id.helpAndSupport).setOnClickListener { openExternalUrl(helpUrl, requireView().findViewById<Button>(R.id.helpAndSupport).text.toString()) }
    requireView().findViewById<Button>(R.id.termsOfUse).setOnClickListener { openExternalUrl(termsOfUseUrl, requireView().findViewById<Button>(R.id.termsOfUse).text.toString()) }
    requireView().findViewById<Button>(R.id.privacyPolicy).setOnClickListener { openExternalUrl(privacyPolicyUrl, requireView().findViewById<Button>(R.id.privacyPolicy).text.toString()) }
    requireView().findViewById<Button>(R.id.cookiePolicy).setOnClickListener { openExternalUrl(cookiePolicyUrl, requireView().findViewById<Button>(R.id.cookiePolicy).text.toString()) }
    requireView().findViewById<Button>(R.id.legalNotice).setOnClickListener { openExternalUrl(legalNoticeUrl, requireView().findViewById<Button>(R.id.legalNotice).text.toString()) }
    requireView().findViewById<Button>(R.id.settingsButton).setOnClickListener {
      val action = MeDirections.actionSettings()
      findNavController().navigate(action)
    }
    requireView().findViewById<Button>(R.id.contactButton).setOnClickListener {
      val action = MeDirections.actionContacts()
      findNavController().navigate(action)
    }
    // The team web domain is forced to https. If the app config or the domain is null, the click
    // does nothing.
    requireView().findViewById<Button>(R.id.exhibitorButton).setOnClickListener { openUrlInBrowser(viewModel.getAppConfig()?.teamWebDomain?.ensureHttps() ?: return@setOnClickListener) }
    requireView().findViewById<Button>(R.id.organizerButton).setOnClickListener { openUrlInBrowser("https://studio.eventhub.example") }

    // Errors are only logged. Under the RxJava contract, onError ends the stream, so no further
    // mask updates arrive until the view is created again.
    addViewDisposable(
      maskedPersonCommunicator.observeMask().subscribeBy(
        onError = { onMaskLoadingError(it) },
        onNext = { onMaskLoaded(it) }
      )
    )
  }

  /**
   * Called for each new state; every field is written on each call, so no stale values remain from
   * an earlier state.
   */
  override fun renderViewState(state: MeViewState) {
    val user = state.user
    val avatar = user?.image
    // With no image, the avatar is cleared so that a previous user's picture does not linger.
    if (avatar != null) {
      requireView().findViewById<ImageView>(R.id.avatar).loadScaledImage(avatar)
    } else {
      requireView().findViewById<CircleImageView>(R.id.avatar).setImageDrawable(null)
    }
    requireView().findViewById<TextView>(R.id.userName).text = user?.name
    // A null position or company falls back to the placeholder prompts, while a null name leaves
    // the name text empty.
    requireView().findViewById<TextView>(R.id.userTitle).text = user?.position ?: getString(R.string.add_job_placeholder)
    requireView().findViewById<TextView>(R.id.userCompany).text = user?.company ?: getString(R.string.add_company_placeholder)
    // Shows the first character of the name, e.g. "Ana" gives "A"; an empty or null name gives
    // null.
    requireView().findViewById<TextView>(R.id.textInitial).text = user?.name?.firstOrNull()?.toString()

    requireView().findViewById<View>(R.id.exhibitorButton).visibility = if (state.displayExhibitorButton) View.VISIBLE else View.GONE
    requireView().findViewById<View>(R.id.organizerButton).visibility = if (state.displayOrganizerButton) View.VISIBLE else View.GONE
    // The separator is shown when at least one of the two buttons is visible.
    requireView().findViewById<View>(R.id.organizerSeparator).visibility = if (state.displayExhibitorButton || state.displayOrganizerButton) View.VISIBLE else View.GONE

    val backendLanguage = state.backendLanguage
    // This runs on every render. While the backend language differs from the stored preference,
    // a render opens the dialog unless one is already showing.
    if (backendLanguage != null && backendLanguage != findLanguage(preferencesManager.appLanguage)) {
      // If the stored preference matches no AppLanguage, findLanguage returns null and the
      // mismatch holds on every render, but showLanguageDialog then returns without opening
      // anything.
      showLanguageDialog(findLanguage(preferencesManager.appLanguage), backendLanguage)
    }

    // Handle the display of the menu items when the user is connected or not.
    val connectedItems = listOf<View>(
      requireView().findViewById(R.id.pcProfile),
      requireView().findViewById(R.id.logoutButton),
      requireView().findViewById(R.id.contactButton),
    )

    // The profile, logout and contact items and the login button are always in opposite states, so
    // exactly one of the two groups is visible.
    connectedItems.forEach { it.visibility = if (state.isLoggedIn) View.VISIBLE else View.GONE }

    requireView().findViewById<View>(R.id.loginButton).visibility =
      if (!state.isLoggedIn) View.VISIBLE else View.GONE

    // The skeleton and the main layout swap on isLoading, so only one of them is visible at a
    // time.
    requireView().findViewById<View>(R.id.skeleton).visibility =
      if (state.isLoading) View.VISIBLE else View.GONE

    requireView().findViewById<View>(R.id.mainLayout).visibility =
      if (!state.isLoading) View.VISIBLE else View.GONE
  }
}
