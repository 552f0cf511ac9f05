/*
 * Shows a back-camera preview so the user can photograph a card, or lets them pick an image from
 * the gallery, and then navigates to the card scan result screen with the image URI and the
 * optional event id. Each resume checks the camera permission, asks for it at most once per
 * fragment instance, and starts the camera once it is granted. startCamera fetches the camera
 * provider asynchronously, and bindUseCases then binds the preview and capture use cases to this
 * fragment's lifecycle. Flash state is kept in flashOn, shown on the flash button and applied to
 * the current ImageCapture. A hint overlay stays visible until the user dismisses it, which is
 * stored in preferences.
 */
package com.dravono.apps.feature.scan.card

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import com.dravono.apps.feature.scan.base.ScanDirections
import date.DateFormatStyle
import date.DateFormatter
import app.text.hasPermissions
import app.text.setPressedTextColor
import app.text.toColorStateList
import logging.Logger
import theme.Coloring
import app.util.DateProvider
import java.io.File
import javax.inject.Inject

class ScanCardFragment : ViewModelFragment2() {

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the gallery picker's result.
         */
        private const val GALLERY_REQUEST_CODE = 79

        /**
         * Stores eventId under "event_id", the same key the lazy eventId property reads back; a
         * null id is allowed and is passed on as null.
         */
        fun newInstance(eventId: String?) = ScanCardFragment().apply {
            arguments = bundleOf("event_id" to eventId)
        }
    }

    private var camera: Camera? = null
    /**
     * Toggled by onFlashClick, reset to false on every resume, and read by bindUseCases when it
     * builds a new ImageCapture.
     */
    private var flashOn: Boolean = false
    /**
     * Stays null until onColoringChanged runs, so updateFlashButton falls back to the flash_on
     * color resource.
     */
    private var coloring: Coloring? = null
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * Stays null until bindUseCases runs, so a capture or flash change before the camera is bound
     * only changes local state or does nothing.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Assigned just before navigating, from either the gallery result or the saved photo file.
     */
    private lateinit var cardUri: Uri

    @Inject
    lateinit var simpleDateFormatter: DateFormatter
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
    /**
     * Stops onResume from asking again, so a denied permission is not requested on every later
     * resume of this instance.
     */
    private var cameraPermissionRequested: Boolean = false
    @Inject
    lateinit var preferenceManager: PreferencesManager
    private val eventId: String? by lazy { requireArguments().getString("event_id") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        layoutInflater.inflate(R.layout.fragment_scan_card, container, false)

    /**
     * Ignores requestCode and grantResults and checks the current permission state directly before
     * starting the camera.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (hasCameraPermissions()) startCamera()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateFlashButton(flashOn)

        requireView().findViewById<FloatingActionButton>(R.id.btnFlash).setOnClickListener(::onFlashClick)
        requireView().findViewById<FloatingActionButton>(R.id.btnLoad).setOnClickListener(::onGalleryClick)
        requireView().findViewById<Button>(R.id.btnCapture).setOnClickListener(::onCaptureClick)
        // Disables the flash button on devices that report no camera flash feature.
        requireView().findViewById<FloatingActionButton>(R.id.btnFlash).isEnabled = requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)


        // The hint stays hidden once onGotItClick has set this preference.
        requireView().findViewById<View>(R.id.hint).visibility = if (!preferenceManager.alreadyLaunchedCardScanHint) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.hintTitle).text = getString(R.string.scan_card_hint_title)
        requireView().findViewById<TextView>(R.id.hintDescription).text = getString(R.string.scan_card_hint_description)
        requireView().findViewById<ButtonUnderlined>(R.id.gotIt).setOnClickListener { onGotItClick(view, it) }
    }


    private fun onFlashClick(@Suppress("UNUSED_PARAMETER") v: View) {
        flashOn = !flashOn
        updateFlashButton(flashOn)
        // Applies the new mode to the live use case; if the camera is not bound yet, bindUseCases
        // picks up flashOn later.
        val flashValue = if (flashOn) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
        imageCapture?.flashMode = flashValue
    }



    private fun onGalleryClick(@Suppress("UNUSED_PARAMETER") v: View) {
        openGallery()
    }


    private fun onCaptureClick(@Suppress("UNUSED_PARAMETER") v: View) {
        takePhoto()
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        this.coloring = coloring
        this.requireView().findViewById<ImageView>(R.id.cardHintIcon).setImageTintList(coloring.primaryColor.toColorStateList())
        requireView().findViewById<View>(R.id.cardHintTopLine).setBackgroundColor(coloring.primaryColor)
        requireView().findViewById<TextView>(R.id.hintTitle).setTextColor(coloring.primaryColor)
        requireView().findViewById<TextView>(R.id.gotIt).setPressedTextColor(coloring.primaryColor)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results, including a dismissed picker, are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            GALLERY_REQUEST_CODE -> {
                // Returns without navigating when the result carries no URI; otherwise the picked
                // URI is passed as both the first and the third navigation argument.
                val uri = data?.data ?: return
                cardUri = uri
                findNavController()
                    .navigate(ScanDirections.actions.cardScanResult(uri.toString(), eventId, cardUri.toString()))
            }
        }
    }

    private fun hasCameraPermissions(): Boolean {
        return requireContext().hasPermissions(*cameraPermissions)
    }
    private fun requestCameraPermission() {
        // Uses request code 0, which onRequestPermissionsResult does not check.
        ActivityCompat.requestPermissions(requireActivity(), cameraPermissions, 0)

    }

    private fun onGotItClick(view: View, @Suppress("UNUSED_PARAMETER") v: View) {
        // Animates the hint disappearing when the fragment root is a ViewGroup.
        if (view is ViewGroup) {
            TransitionManager.beginDelayedTransition(view)
        }
        preferenceManager.alreadyLaunchedCardScanHint = true
        requireView().findViewById<View>(R.id.hint).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts with the flash off, so the button and the ImageCapture built by
        // startCamera agree.
        flashOn = false
        updateFlashButton(false)
        if (hasCameraPermissions()) {
            startCamera()
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true
            requestCameraPermission()
        }
    }

    private fun updateFlashButton(flashOn: Boolean) {
        val colorId: Int
        if (flashOn) {
            // When on, the theme's primary color is used if it is known, else flash_on; when off,
            // the tint is always flash_off.
            colorId = coloring?.primaryColor ?: ContextCompat.getColor(requireContext(), R.color.flash_on)
            requireView().findViewById<FloatingActionButton>(R.id.btnFlash).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_flash_on))
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.btnFlash).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_flash_off))
            colorId = ContextCompat.getColor(requireContext(), R.color.flash_off)
        }
        requireView().findViewById<FloatingActionButton>(R.id.btnFlash).imageTintList = ColorStateList.valueOf(colorId)
    }

    private fun startCamera() {
        // The provider comes from a future, and the listener runs on the main executor so that
        // bindUseCases can touch views.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {
                cameraProvider = cameraProviderFuture.get()
                bindUseCases()
            }, ContextCompat.getMainExecutor(requireContext())
        )
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        // ACTION_GET_CONTENT limited to images; the result arrives in onActivityResult under
        // GALLERY_REQUEST_CODE.
        intent.type = "image/*"
        startActivityForResult(intent, GALLERY_REQUEST_CODE)
    }

    private fun takePhoto() {
        val imageCapture = imageCapture ?: return

        val cache = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        // Names the file after the current time formatted with DATETIME_FULL, so two captures that
        // format to the same text write to the same file.
        val fileName = "${simpleDateFormatter.formatWithStyle(DateProvider().now(), DateFormatStyle.DATETIME_FULL)}.jpg"

        val photoFile = File(cache, fileName)
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()


        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(requireContext()), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // The callback runs on the main executor, so navigating from here happens on the
                // main thread; the file URI fills both URI arguments.
                cardUri = Uri.fromFile(photoFile)
                findNavController()
                    .navigate(ScanDirections.actions.cardScanResult(cardUri.toString(), eventId, cardUri.toString()))
                Logger.info("Image is successfully saved, saved URI:: $cardUri")
            }

            override fun onError(exc: ImageCaptureException) {
                // Failure is only logged; the user stays on the camera screen and can try again.
                Logger.error(exc, "Photo capture failed: ${exc.message}")
            }
        })
    }


    private fun bindUseCases() {
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        val preview = Preview.Builder().build()
        // Builds with the current flashOn, which onResume has just reset to false.
        val flashValue = if (flashOn) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setFlashMode(flashValue)
            .build()
        // startCamera can run on every resume and after the permission result, so earlier bindings
        // are cleared before new use cases are bound.
        cameraProvider?.unbindAll()
        // Binding to this fragment ties the camera to its lifecycle, so CameraX stops and restarts
        // it along with the fragment.
        camera = cameraProvider?.bindToLifecycle(this, cameraSelector, preview, imageCapture)
        // Connects the preview stream to the PreviewView in the layout.
        preview.setSurfaceProvider(requireView().findViewById<PreviewView>(R.id.previewView).surfaceProvider)
    }
}
