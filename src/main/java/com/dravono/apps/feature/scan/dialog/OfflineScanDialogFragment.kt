/*
 * Shows a confirm screen for saving a scanned code while offline. The scan text comes from the
 * fragment's arguments, the confirm button passes it to OfflineScanDialogViewModel.saveScan, and
 * the cancel button only navigates up. The view model replies through renderViewState; when a
 * state carries a saved scan, the fragment leaves this destination and opens OfflineScansActivity
 * with that one scan. Theme colours from onColoringChanged tint the empty-state view and the
 * confirm button through requireView, so that callback must only arrive while the layout is
 * inflated.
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
import com.dravono.apps.core.ui.widget.LottieEmptyView
import com.dravono.apps.feature.scan.R
import viewmodel.ViewModelFactory
import com.dravono.apps.feature.scan.offline.details.OfflineScansActivity
import javax.inject.Inject
import theme.Coloring

class OfflineScanDialogFragment :
    ViewModelFragment<OfflineScanDialogViewState, OfflineScanDialogViewModel>(), ToolbarProvider {

    @Inject lateinit var viewModelFactory2: ViewModelFactory

    /**
     * Read lazily on the first confirm tap, so requireArguments runs only once the fragment is
     * attached; fromBundle throws IllegalArgumentException when scanContent is absent or null.
     */
    private val scanContent by lazy { OfflineScanDialogFragmentArgs.fromBundle(requireArguments()).scanContent }

    private fun submitScan(content: String) {
        viewModel.saveScan(content)
    }

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    // ClickListeners
    private fun onCloseClick(view: View) {
        navigateBack()
    }

    private fun onConfirmClick(view: View) {
        submitScan(scanContent)
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)

        // Both lookups go through requireView, which throws if the view has already been
        // destroyed.
        requireView().findViewById<LottieEmptyView>(R.id.empty_confirm).apply {
            applyColoring(coloring)
        }

        requireView().findViewById<Button>(R.id.button_confirm_anyway).apply {
            backgroundTintList = ColorStateList.valueOf(coloring.primaryColor)
        }
    }

    override fun findToolbar(): Toolbar? {
        return view?.findViewById(R.id.toolbar)
    }

    override fun createViewModel(): OfflineScanDialogViewModel =
        ViewModelProvider(this, viewModelFactory)[OfflineScanDialogViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_offline_scan_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup toolbar
        findToolbar()?.apply {
            // The toolbar is optional in the layout; without it the title step is skipped.
            title = getString(R.string.default_button_title)
        }

        // Setup listeners
        requireView().findViewById<Button>(R.id.button_cancel).setOnClickListener(::onCloseClick)
        // Confirm starts the save, and the save's result comes back later through renderViewState
        // rather than from this listener.
        requireView().findViewById<Button>(R.id.button_confirm_anyway).setOnClickListener(::onConfirmClick)
    }

    override fun renderViewState(viewState: OfflineScanDialogViewState) {
        // A state with only an error message leaves scan null, so the dialog stays open on
        // failure.
        if (viewState.scan != null) {
            // Navigation comes before the context check, so the dialog closes even when no context
            // is left to start the activity.
            findNavController().navigateUp()

            val context = context ?: return
            // The single saved scan is wrapped in a one-element array for the activity's
            // array-based intent factory.
            startActivity(OfflineScansActivity.createIntentWithArray(context, arrayOf(viewState.scan)))
        }
    }
}
