/*
 * Lets the user edit the first name, last name, job, company and profile picture of the profile
 * held by `communicator`. `bindProfile` fills the form from `communicator.profile`. After that,
 * changes go back through `communicator.emitProfile` as a copy of the profile. An emit can come
 * from debounced typing, from page navigation or from an image change, and it only happens while
 * both name fields validate. An image comes from the gallery or, once the permissions are granted,
 * from the camera into a tracked temp file. Either source is first cropped by UCrop, and the
 * cropped URI becomes `updatedPicture`.
 */
package com.dravono.apps.feature.people.edit.fragment

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.tempfiles.TempFileManager
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.hasPermissions
import app.text.loadImage
import app.text.setPressedTextColor
import app.util.nullIfBlank
import com.dravono.apps.core.ui.base.StyledAlertDialogBuilder
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.FragmentEditGeneralInfoBinding
import com.dravono.apps.feature.people.edit.ProfileCommunicator
import logging.Logger
import storage.UriGenerator
import validation.LengthValidator
import theme.Coloring
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.IOException

class EditGeneralInfoFragment : ViewModelFragment2(), EditFragmentContract {

    companion object {
        private const val NEXT_PAGE_KEY = "next_page"
        private const val PREV_PAGE_KEY = "prev_page"
        /**
         * These request codes tell `onRequestPermissionsResult` and `onActivityResult` which flow
         * produced a result.
         */
        private const val CAMERA_PERMISSIONS_REQUEST_CODE = 0
        private const val TAKE_IMAGE_REQUEST_CODE = 1
        private const val PICK_IMAGE_FROM_GALLERY_REQUEST_CODE = 79
        private const val CROP_IMAGE_REQUEST_CODE = 123

        /**
         * Blank labels are stored as null, and `onViewCreated` then hides the matching navigation
         * button.
         */
        fun newInstance(prevPage: String?, nextPage: String?) = EditGeneralInfoFragment().apply {
            arguments = bundleOf(
                PREV_PAGE_KEY to prevPage.nullIfBlank(),
                NEXT_PAGE_KEY to nextPage.nullIfBlank()
            )
        }
    }

    /**
     * Every presenter call uses a safe call, so navigation does nothing while this is unset.
     */
    override var presenter: EditGeneralInfoPresenter? = null

    /**
     * These must be assigned before `onViewCreated`, because `bindProfile` reads `communicator`
     * there; touching an unassigned lateinit throws `UninitializedPropertyAccessException`.
     */
    lateinit var tmpFileManager: TempFileManager
    lateinit var uriGenerator: UriGenerator
    lateinit var communicator: ProfileCommunicator

    /**
     * Holds the file handed to the camera, because the capture result is read from this file and
     * not from the result intent.
     */
    private var captureFile: File? = null

    /**
     * The camera flow runs only when all three of these permissions are granted.
     */
    private val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_general_info, container, false)
    }

    /**
     * Binds to the view inflated in `onCreateView`, so it is usable only after that point.
     */
    private val binding by viewBinding(FragmentEditGeneralInfoBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            with(firstNameEditText) {
                // `updateProfile` emits nothing until both name fields pass these validators.
                validator = LengthValidator(3)
            }
            with(lastNameEditText) {
                validator = LengthValidator(3)
            }

            val nextPage = requireArguments().getString(NEXT_PAGE_KEY)
            nextPageButton.text = nextPage
            nextPageButton.isVisible = nextPage != null
            // Navigation is reported before saving, and `updateProfile` still skips the emit when
            // the names are invalid.
            nextPageButton.setOnClickListener {
                presenter?.onNext()
                updateProfile()
            }

            val prevPage = requireArguments().getString(PREV_PAGE_KEY)
            prevPageButton.text = prevPage
            prevPageButton.isVisible = prevPage != null
            prevPageButton.setOnClickListener {
                presenter?.onPrevious()
                updateProfile()
            }

            // Runs before the text listeners are attached, so filling the fields does not trigger
            // a debounced update.
            bindProfile()

            // Typing reaches `updateProfile` through a listener given a 1000 ms delay.
            firstNameEditText.addDebouncedTextListener(1000L) {
                updateProfile()
            }

            lastNameEditText.addDebouncedTextListener(1000L) {
                updateProfile()
            }

            jobEditText.addDebouncedTextListener(1000L) {
                updateProfile()
            }

            companyEditText.addDebouncedTextListener(1000L) {
                updateProfile()
            }

            addImageButton.setOnClickListener {
                showImageOptions(it)
            }
            image.setOnClickListener {
                showImageOptions(it)
            }
        }
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)

        binding.let {
            it.nextPageButton.setPressedTextColor(coloring.primaryColor)
            it.prevPageButton.setPressedTextColor(coloring.primaryColor)
            listOf(
                it.firstNameEditText,
                it.lastNameEditText,
                it.jobEditText,
                it.companyEditText
            ).forEach { input ->
                input.colorEditText(coloring)
            }
        }
    }

    /**
     * The placeholder shows the first letter, for example "Anna" gives "A", and it shows null text
     * for an empty name; it is visible only while `imageUrl` is null or empty.
     */
    private fun bindProfile() = with(binding) {
        val profile = communicator.profile
        firstNameEditText.setText(profile.firstName)
        lastNameEditText.setText(profile.lastName)
        jobEditText.setText(profile.job)
        companyEditText.setText(profile.company)
        placeholderText.text = profile.firstName.firstOrNull()?.toString()
        placeholderText.isVisible = profile.imageUrl.isNullOrEmpty()
        addImageButton.isVisible = profile.imageUrl.isNullOrEmpty()
        image.loadImage(profile.imageUrl)
    }

    /**
     * `&&` short-circuits, so when the first name fails, the last name's `validate()` is not
     * called.
     */
    fun isFormValid(): Boolean =
        binding.firstNameEditText.validate() && binding.lastNameEditText.validate()

    /**
     * With `imageRemoved` true, both image fields become null and the placeholder shows. Otherwise
     * `picture` is `imageUri` if given, or else the existing `updatedPicture`, and `imageUrl` is
     * kept.
     */
    private fun updateProfile(imageUri: Uri? = null, imageRemoved: Boolean = false) {
        if (!isFormValid()) {
            return
        }
        val profile = communicator.profile
        val imageUrl = if (imageRemoved) null else profile.imageUrl
        val picture = if (imageRemoved) null else imageUri ?: profile.updatedPicture
        val noImage = imageUrl.isNullOrEmpty() && picture == null
        binding.placeholderText.isVisible = noImage
        binding.addImageButton.isVisible = noImage
        communicator.emitProfile(
            profile.copy(
                firstName = binding.firstNameEditText.text?.toString() ?: "",
                lastName = binding.lastNameEditText.text?.toString() ?: "",
                imageUrl = imageUrl,
                job = binding.jobEditText.text?.toString().nullIfBlank(),
                company = binding.companyEditText.text?.toString().nullIfBlank(),
                updatedPicture = picture
            )
        )
    }

    private fun showImageOptions(view: View) {
        val profile = communicator.profile
        // The remove option is offered only when `imageUrl` is set; a picture held only in
        // `updatedPicture` gets just two options.
        val options = if (profile.imageUrl.isNullOrEmpty()) {
            arrayOf(
                getString(R.string.pick_image_option),
                getString(R.string.take_photo_option)
            )
        } else {
            arrayOf(
                getString(R.string.pick_image_option),
                getString(R.string.take_photo_option),
                getString(R.string.remove_image_option)
            )
        }

        StyledAlertDialogBuilder(view.context)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> pickFromGallery()
                    1 -> takePhoto()
                    2 -> removeImage()
                }
            }
            .show()
    }

    private fun pickFromGallery() {
        val pickIntent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(pickIntent, PICK_IMAGE_FROM_GALLERY_REQUEST_CODE)
    }

    private fun takePhoto() {
        if (hasCameraPermissions()) {
            // Without the permissions, the camera starts later from `onRequestPermissionsResult`.
            launchCamera()
        } else {
            requestCameraPermissions()
        }
    }

    /**
     * Called after the permission dialog, so a denial simply ends the flow.
     */
    private fun launchCameraIfGranted() {
        if (hasCameraPermissions()) launchCamera()
    }

    private fun launchCamera() {
        try {
            val file = tmpFileManager.createTempFile(".jpg")
            // Stored before launch so that `onActivityResult` can find the file once the camera
            // returns.
            captureFile = file
            // The generated URI goes in `EXTRA_OUTPUT`, so the camera writes into the temp file.
            val captureUri = uriGenerator.getUriForFile(requireContext(), file)
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            }
            startActivityForResult(takePictureIntent, TAKE_IMAGE_REQUEST_CODE)
        } catch (e: IOException) {
            Logger.d(e, "Error creating temp file!")
        } catch (e: ActivityNotFoundException) {
            Logger.d(e, "no image capture activity available")
        }
    }

    private fun removeImage() {
        // Resource 0 clears the shown image before the removal is emitted.
        binding.image.setImageResource(0)
        updateProfile(imageRemoved = true)
    }

    private fun requestCameraPermissions() {
        requestPermissions(cameraPermissions, CAMERA_PERMISSIONS_REQUEST_CODE)
    }

    private fun hasCameraPermissions(): Boolean {
        // Returns false when the fragment has no context.
        return context?.let { it.hasPermissions(*cameraPermissions) } ?: false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            // The grant array is not read here; `launchCameraIfGranted` checks the permissions
            // again instead.
            launchCameraIfGranted()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // Handled before `data?.let`, because the capture result may come with a null intent; the
        // image is read from `captureFile` instead.
        if (requestCode == TAKE_IMAGE_REQUEST_CODE) {
            captureFile?.let {
                val uri = Uri.fromFile(it)
                cropImage(uri)
            }
        }

        data?.let {
            when (requestCode) {
                PICK_IMAGE_FROM_GALLERY_REQUEST_CODE -> {
                    // This `return` leaves `onActivityResult` entirely, since `let` is inline.
                    val uri = it.data ?: return
                    cropImage(uri)
                }
                CROP_IMAGE_REQUEST_CODE -> {
                    onCroppedImage(UCrop.getOutput(it))
                }
            }
        }
    }

    private fun cropImage(uri: Uri) {
        val context = context ?: return
        // Every crop writes to the same fixed file in the cache directory, so each new crop
        // replaces the last one.
        UCrop.of(uri, Uri.fromFile(File(context.cacheDir, "user_profile.png")))
            .withOptions(UCrop.Options().apply {
                setToolbarColor(getColoring().primaryColor)
                setHideBottomControls(true)
                setCircleDimmedLayer(true)
                setCompressionFormat(Bitmap.CompressFormat.JPEG)
                // The result is a square at most 1024 by 1024, saved in JPEG format with the crop
                // frame locked to 1:1.
                withMaxResultSize(1024, 1024)
                setFreeStyleCropEnabled(false)
            })
            .withAspectRatio(1f, 1f)
            .start(context, this, CROP_IMAGE_REQUEST_CODE)
    }

    private fun onCroppedImage(uri: Uri?) {
        uri ?: return
        // Because the crop output URI never changes, `ImageView.setImageURI` would skip an equal
        // URI; clearing the drawable first makes it reload.
        binding.image.setImageDrawable(null)
        binding.image.setImageURI(uri)
        updateProfile(uri)
    }

    override fun onDestroy() {
        // The capture file is untracked before the stale temp files are cleaned up.
        captureFile?.let(tmpFileManager::untrackFile)
        tmpFileManager.deleteStaleTempFiles()
        super.onDestroy()
    }

}
