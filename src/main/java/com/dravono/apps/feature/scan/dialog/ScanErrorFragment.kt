/*
 * Shows one of two error panels for a failed scan, chosen by the scan argument. NOT_AVAILABLE
 * shows scanNotAvailable, UNKNOWN_CODE shows scanCodeUnknown, and any other value hides both.
 * Arguments are parsed lazily from the bundle. A second redirect URL arrives from
 * ScanErrorViewModel through renderViewState and is kept for the help buttons. The not-available
 * OK button opens the argument URL in WebViewActivity when one was passed, and otherwise pops back
 * to ScansFragment. Colouring and listener setup look up views inside each panel, so both panels
 * must exist in fragment_scan_error.
 */
package com.dravono.apps.feature.scan.dialog

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.core.ui.widget.LottieEmptyView
import com.dravono.apps.feature.scan.R
import theme.Coloring

class ScanErrorFragment : ViewModelFragment<ScanErrorViewState, ScanErrorViewModel>(), ToolbarProvider {

    /**
     * Set only by renderViewState. It stays null until the view model posts a state, and while it
     * is null both help buttons do nothing.
     */
    private var redirectUrl: String? = null

    /**
     * Parsed on first use; fromBundle throws unless the scan, redirectUrl, scanContent and
     * eventName keys are all present.
     */
    private val args by lazy { ScanErrorFragmentArgs.fromBundle(requireArguments()) }

    private fun onBackClick(view: View) {
        findNavController().navigateUp()
    }

    private fun onRetryClick(view: View) {
        // args is a delegated property, so the null check does not smart-cast; the elvis return is
        // only there to get a non-null String, because the data class value cannot change between
        // the two reads.
        if (args.redirectUrl != null) {
            openUrl(args.redirectUrl ?: return)
            return
        }

        // With inclusive false, ScansFragment stays as the top destination; if it is not on the
        // back stack, nothing is popped.
        findNavController().popBackStack(R.id.ScansFragment, false)
    }

    /**
     * Both help buttons share openRedirectUrl, which uses the URL from the view state, not the
     * redirectUrl argument used by onRetryClick.
     */
    private fun onHelpClick(view: View) {
        openRedirectUrl()
    }

    private fun onHelpLinkClick(view: View) {
        openRedirectUrl()
    }

    private fun openRedirectUrl() {
        val context = context ?: return
        val redirectUrl = redirectUrl ?: return
        startActivity(WebViewActivity.createIntent(context, redirectUrl, null))
    }

    private fun openUrl(redirectUrl: String) {
        val context = context ?: return
        startActivity(WebViewActivity.createIntent(context, redirectUrl, null))
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)

        // The two panels reuse the ids empty_confirm, button_back, button_ok and button_secondary,
        // so each lookup first finds the panel to reach the right instance.
        requireView().findViewById<View>(R.id.scanCodeUnknown).findViewById<LottieEmptyView>(R.id.empty_confirm)
            .apply {
                applyColoring(coloring)
            }

        requireView().findViewById<View>(R.id.scanNotAvailable).findViewById<LottieEmptyView>(R.id.empty_confirm)
            .apply {
                applyColoring(coloring)
            }

        requireView().findViewById<View>(R.id.scanCodeUnknown).findViewById<Button>(R.id.button_back).apply {
            backgroundTintList = ColorStateList.valueOf(coloring.primaryColor)
        }

        requireView().findViewById<View>(R.id.scanNotAvailable).findViewById<Button>(R.id.button_ok).apply {
            backgroundTintList = ColorStateList.valueOf(coloring.primaryColor)
        }


    }

    override fun findToolbar(): Toolbar? {
        return view?.findViewById(R.id.toolbar)
    }

    override fun createViewModel(): ScanErrorViewModel =
        ViewModelProvider(this, viewModelFactory)[ScanErrorViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_scan_error, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup toolbar
        findToolbar()?.apply {
            title = getString(R.string.default_button_title)
        }

        // Setup different contents
        requireView().findViewById<View>(R.id.scanNotAvailable).visibility =
            if (args.scan == ScanError.NOT_AVAILABLE) View.VISIBLE else View.GONE
        // For example, scan = UNKNOWN_CODE gives scanNotAvailable GONE and scanCodeUnknown
        // VISIBLE.
        requireView().findViewById<View>(R.id.scanCodeUnknown).visibility =
            if (args.scan == ScanError.UNKNOWN_CODE) View.VISIBLE else View.GONE

        // Runs for NOT_AVAILABLE and any other value except UNKNOWN_CODE. The texts depend on
        // whether a redirect URL was passed, matching onRetryClick, which opens that same URL.
        if (args.scan != ScanError.UNKNOWN_CODE) {
            // With no context, this returns from onViewCreated before the listeners below are
            // attached.
            val context = context ?: return

            // Without a URL the button shows button_ok and the no-link suggestion. With a URL it
            // shows button_confirm and the title that mentions a link.
            if (args.redirectUrl == null) {
                requireView().findViewById<Button>(R.id.button_ok).text = context.getString(R.string.button_ok)
                requireView().findViewById<LottieEmptyView>(R.id.empty_confirm).apply {
                    setMessage(context.getString(R.string.scan_error_not_available_suggestion_empty))
                    title = context.getString(R.string.scan_error_not_available_message)
                }
            } else {
                requireView().findViewById<Button>(R.id.button_ok).text = context.getString(R.string.button_confirm)
                requireView().findViewById<LottieEmptyView>(R.id.empty_confirm).apply {
                    setMessage(context.getString(R.string.scan_error_not_available_suggestion))
                    title = context.getString(R.string.scan_error_not_available_message_plus_link)
                }
            }
        }

        // Setup listeners
        requireView().findViewById<View>(R.id.scanCodeUnknown).findViewById<Button>(R.id.button_back)
            .setOnClickListener(::onBackClick)
        // Only the not-available OK button gets onRetryClick; the unknown-code back button just
        // navigates up.
        requireView().findViewById<View>(R.id.scanNotAvailable).findViewById<Button>(R.id.button_ok)
            .setOnClickListener(::onRetryClick)
        requireView().findViewById<View>(R.id.scanCodeUnknown).findViewById<Button>(R.id.button_secondary)
            .setOnClickListener(::onHelpClick)
        requireView().findViewById<View>(R.id.scanNotAvailable).findViewById<Button>(R.id.button_secondary)
            .setOnClickListener(::onHelpLinkClick)
    }

    /**
     * Only the redirect URL is kept; this fragment does not read the state's errorMessage.
     */
    override fun renderViewState(viewState: ScanErrorViewState) {
        redirectUrl = viewState.redirectUrl
    }
}
