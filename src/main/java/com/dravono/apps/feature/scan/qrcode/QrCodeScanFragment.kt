/*
 * Runs the camera preview and the QR code analysis, and turns the view model's state into
 * navigation. onResume checks the camera permission, and startCamera binds a preview and an
 * analyzer that reports through BarcodeCallbacks. onBarcodeScanned passes raw values to the view
 * model with the event id. renderViewState shows loading and messages, then navigates by the kind
 * of ScanResult and clears the result. Whether the first-launch hint shows is kept in preferences.
 */
package com.dravono.apps.feature.scan.qrcode

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import app.text.hasPermissions
import app.text.showToast
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import com.dravono.apps.feature.scan.R
import com.dravono.apps.feature.scan.base.ScanResult
import deeplink.Navigator
import scan.BarcodeAnalyzer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The QR code scanner: the camera's frames go to the barcode reader, and each code read is sent
 * through the view model. A badge opens the person's profile; a refused code opens the error page;
 * without a network the code is offered to be kept on the device.
 */
internal class QrCodeScanFragment : ViewModelFragment<QrCodeViewState, QrCodeScanViewModel>(),
    BarcodeAnalyzer.BarcodeCallbacks {

    companion object {
        /**
         * These argument keys differ from the activity's extras keys and are read back by the lazy
         * properties below.
         */
        fun newInstance(eventId: String?, eventName: String?) = QrCodeScanFragment().apply {
            arguments = bundleOf("event_id" to eventId, "event_name" to eventName)
        }
    }

    /**
     * Both must be set before onViewCreated and renderViewState use them.
     */
    lateinit var navigator: Navigator
    lateinit var preferenceManager: PreferencesManager

    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Not saved in instance state: after one request, later resumes of the same instance don't ask
     * again, while a recreated fragment asks once more.
     */
    private var permissionRequested = false
    private val eventId: String? by lazy { requireArguments().getString("event_id") }
    private val eventName: String? by lazy { requireArguments().getString("event_name") }
    /**
     * A single thread, so frames are analyzed one at a time. It belongs to the fragment, not the
     * view, so a rebuilt view reuses it, and it is shut down only in onDestroy.
     */
    private val analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun createViewModel(): QrCodeScanViewModel =
        ViewModelProvider(this, viewModelFactory)[QrCodeScanViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_qr_code_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hint shows until "Got it" stores the flag.
        view.findViewById<View>(R.id.hint).visibility =
            if (!preferenceManager.alreadyLaunchedQrScanHint) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.hintTitle).text = getString(R.string.scan_qr_hint_title)
        view.findViewById<TextView>(R.id.hintDescription).text = getString(R.string.scan_qr_hint_description)
        view.findViewById<ButtonUnderlined>(R.id.gotIt).setOnClickListener { onGotItClick(view) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; startCamera clears earlier bindings first.
        if (requireContext().hasPermissions(*cameraPermissions)) {
            startCamera()
        } else if (!permissionRequested) {
            permissionRequested = true
            // The request code is not checked by the result handler, which only rechecks the
            // permission.
            requestPermissions(cameraPermissions, 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If the permission was refused, nothing is started and the screen stays without a
        // preview.
        if (requireContext().hasPermissions(*cameraPermissions)) startCamera()
    }

    override fun onDestroy() {
        // shutdown takes no new frames and lets a running analysis finish.
        analysisExecutor.shutdown()
        super.onDestroy()
    }

    override fun onBarcodeScanned(rawValue: String?) {
        // A null value is dropped here. The view model drops repeats of the last code and codes
        // that arrive while a request or a result is pending.
        viewModel.scanCode(rawValue ?: return, eventId)
    }

    override fun onError() {
        context?.showToast(getString(R.string.qrcode_read_error))
    }

    override fun renderViewState(state: QrCodeViewState) {
        val view = view ?: return
        view.findViewById<View>(R.id.loader).visibility = if (state.isLoading) View.VISIBLE else View.GONE
        state.successMessage?.let { context?.showToast(it) }

        // Without a result there is nothing to navigate to; loading and messages are already
        // rendered.
        val result = state.result ?: return
        val context = context ?: return
        // A contact opens the person's profile. A failure opens the error page with the error, the
        // suggested URL, the raw content and the event name. Offline opens the offline dialog with
        // the raw content.
        when (result) {
            is ScanResult.Contact -> startActivity(navigator.openProfile(context, result.userId, null))
            is ScanResult.Failure -> findNavController().navigate(
                R.id.action_scan_error,
                bundleOf(
                    "scan" to result.error,
                    "redirectUrl" to result.redirectUrl,
                    "scanContent" to result.content,
                    "eventName" to eventName
                )
            )
            is ScanResult.Offline -> findNavController().navigate(
                R.id.action_offline_scan,
                bundleOf("scanContent" to result.content)
            )
        }
        // Shown once: coming back to the scanner doesn't open it again.
        viewModel.onResultShown()
    }

    private fun onGotItClick(view: View) {
        // Animates the hint's removal, but only when the root view is a ViewGroup.
        if (view is ViewGroup) TransitionManager.beginDelayedTransition(view)
        // The next onViewCreated reads this flag and keeps the hint hidden.
        preferenceManager.alreadyLaunchedQrScanHint = true
        view.findViewById<View>(R.id.hint).visibility = View.GONE
    }

    /** Binds the preview and the frame analysis to this fragment's lifecycle. */
    private fun startCamera() {
        // The provider arrives asynchronously; the listener runs on the main thread.
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            // If the view was destroyed before the provider was ready, nothing is bound.
            val view = view ?: return@addListener
            val preview = Preview.Builder().build()
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            analysis.setAnalyzer(analysisExecutor, BarcodeAnalyzer(this))
            val cameraProvider = providerFuture.get()
            // Clears use cases bound by an earlier call, since each resume and each granted
            // permission calls startCamera.
            cameraProvider.unbindAll()
            // Tied to the view's lifecycle, so the camera stops when the view is destroyed.
            cameraProvider.bindToLifecycle(
                viewLifecycleOwner,
                CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build(),
                preview,
                analysis
            )
            // The preview draws once it has this surface provider.
            preview.setSurfaceProvider(view.findViewById<PreviewView>(R.id.previewView).surfaceProvider)
        }, ContextCompat.getMainExecutor(requireContext()))
    }
}
