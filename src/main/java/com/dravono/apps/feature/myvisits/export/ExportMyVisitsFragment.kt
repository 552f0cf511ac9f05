/*
 * Bottom-sheet dialog for exporting a user's visits to one event, either as a PDF or as a calendar
 * download. The event id and name come from the arguments set by newInstance, and the id goes to
 * the view model in onAttach, before any export is asked for. The buttons only ask the view model
 * for an export. When a rendered state carries a PDF or calendar URL, renderViewState starts the
 * download, shows a toast and dismisses the dialog.
 */
package com.dravono.apps.feature.myvisits.export

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.text.showToastResource
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravono.apps.core.ui.base.ViewModelDialogFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.myvisits.R
import com.dravono.apps.feature.myvisits.databinding.FragmentExportMyvisitBinding
import download.DownloadManager
import javax.inject.Inject

class ExportMyVisitsFragment :
    ViewModelDialogFragment<ExportMyVisitsViewState, ExportMyVisitsViewModel>() {

    @Inject lateinit var downloadManager: DownloadManager

    /**
     * Both arguments are read lazily with non-null assertions, so a fragment built without
     * newInstance throws on first access.
     */
    private val eventId by lazy { requireArguments().getString(ARG_EVENT_ID)!! }
    private val eventName by lazy { requireArguments().getString(ARG_EVENT_NAME)!! }

    /**
     * Binds to the view that onCreateView inflates from the same layout.
     */
    private val binding by viewBinding(FragmentExportMyvisitBinding::bind)

    override fun createViewModel(): ExportMyVisitsViewModel =
        ViewModelProviders.of(this, viewModelFactory)[ExportMyVisitsViewModel::class.java]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.setup(eventId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns a bottom sheet that uses the fragment's theme, so the content is shown as a
        // sheet that slides up.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_export_myvisit, container, false)
    }

    override fun onStart() {
        super.onStart()
        setStyle(STYLE_NO_FRAME, 0);
        // Done in onStart, once the dialog window exists: the sheet container's background is
        // cleared so the layout's own background shows, and the window is stretched to full width
        // and height.
        dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
            ?.setBackgroundColor(Color.TRANSPARENT)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fragmentExportMyvisitsClose.setOnClickListener(::onCloseClick)
        binding.fragmentExportMyvisitsExport.setOnClickListener(::onExportClick)
        binding.fragmentExportMyvisitsCancel.setOnClickListener(::onCancelClick)
    }

    override fun renderViewState(state: ExportMyVisitsViewState) {
        // The two URL checks are independent, so a state that carries both URLs starts two
        // downloads, shows two toasts and dismisses twice.
        if (state.myVisitsPdfUrl != null) {
            downloadManager.download(state.myVisitsPdfUrl, getString(R.string.my_visit_export_download_started))
            context?.showToastResource(R.string.my_visit_export_download_started, Toast.LENGTH_LONG)
            dialog?.dismiss()
        }
        if (state.calendarUrl != null) {
            // The description string is used as the format pattern and the event name fills it,
            // which gives the title passed for the calendar download.
            val fileName =  String.format(
                getString(R.string.my_visit_export_download_description),
                eventName
            )
            downloadManager.download(state.calendarUrl, fileName)
            context?.showToastResource(R.string.my_visit_export_download_started, Toast.LENGTH_LONG)
            dialog?.dismiss()
        }

    }

    private fun onCloseClick(v: View) {
        dialog?.dismiss()
    }

    private fun onExportClick(v: View) {
        // The resulting calendar URL arrives later through renderViewState.
        viewModel.exportCalendar(true, true)
    }

    private fun onCancelClick(v: View) {
        viewModel.exportMyVisitsPdf()
    }

    companion object {
        private const val ARG_EVENT_ID = "event_id"
        private const val ARG_EVENT_NAME = "event_name"
        /**
         * Both values are required, because the fragment reads them with non-null assertions.
         */
        fun newInstance(eventId: String, eventName: String) = ExportMyVisitsFragment().apply {
            arguments = bundleOf(
                ARG_EVENT_ID to eventId,
                ARG_EVENT_NAME to eventName
            )
        }
    }
}
