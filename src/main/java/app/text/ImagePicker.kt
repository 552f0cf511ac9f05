/*
 * Gets an image from the gallery or the camera, optionally crops it to a square, and hands the
 * resulting Uri to a Listener. pickImage and captureImage start external activities with their own
 * request codes, and the host fragment must forward onRequestPermissionsResult and
 * onActivityResult so the flow can continue. A result goes through startCrop, which either
 * launches UCrop or passes the Uri straight on, and ends in handleCropResult. tempFile carries the
 * camera's output file from launchCamera to the later result, and cropEnabled is read only when
 * the result arrives.
 */
package app.text

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import app.tempfiles.TempFileManager
import com.yalantis.ucrop.UCrop
import logging.Logger
import storage.UriGenerator
import theme.ColoringManager
import java.io.File
import java.io.IOException

class ImagePicker(
    private val context: Context,
    private val uriGenerator: UriGenerator,
    private val appColoringManager: ColoringManager,
    private val tmpFileManager: TempFileManager
) {

    private var listener: Listener? = null
    /**
     * Replaced on every camera launch, and cameraOutputUri is rebuilt from it on each read, so the
     * Uri given to the camera and the one read back refer to the same file unless another launch
     * happens in between; while it is null a camera result is reported as an error.
     */
    private var tempFile: File? = null
    private var cropEnabled = true

    companion object {
        /**
         * These codes tell the three results apart in onActivityResult; the camera code is also
         * used as the permission request code.
         */
        private const val REQUEST_CAMERA_RESULT = 241
        private const val REQUEST_GALLERY_RESULT = 242
        private const val REQUEST_CROP_RESULT = 243
        /**
         * The camera path checks this set through hasPermissions and requests it as one set.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * No permission check on this path; the chosen image's Uri comes back in data.data under
     * REQUEST_GALLERY_RESULT.
     */
    fun pickImage(fragment: Fragment) {
        fragment.startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            REQUEST_GALLERY_RESULT
        )
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setCropEnabled(enabled: Boolean) {
        cropEnabled = enabled
    }

    /**
     * Without the permissions, nothing starts now; the camera is launched later from
     * onRequestPermissionsResult, so the host must forward that callback.
     */
    fun captureImage(fragment: Fragment) {
        if (hasPermissions())
            launchCamera(fragment)
        else
            requestPermissions(fragment, REQUEST_CAMERA_RESULT)
    }

    /**
     * requestCode and grantResults are not read; permissions are checked again directly, so any
     * forwarded result launches the camera once they are all held.
     */
    fun onRequestPermissionsResult(fragment: Fragment, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (hasPermissions())
            launchCamera(fragment)
        else
            listener?.onError(IllegalStateException("User didn't grant required permissions"))
    }

    @Suppress("RedundantIf")
    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancellation counts too: any result other than RESULT_OK, for any request code, reaches
        // the listener as an error.
        if (resultCode != Activity.RESULT_OK) {
            listener?.onError(IllegalStateException("Activity returned error code: $resultCode"))
            return
        }

        // The camera writes into the EXTRA_OUTPUT file, so the Uri comes from tempFile rather than
        // from the returned Intent.
        if (requestCode == REQUEST_CAMERA_RESULT) {
            val outputUri = cameraOutputUri
            if (outputUri == null)
                listener?.onError(IllegalStateException("Output file is null!"))
            else
                startCrop(fragment, outputUri)
        }

        // A camera result ends here when data is null; when data is present, the camera code
        // matches no branch below, so it is handled only once.
        if (data == null) return

        when (requestCode) {
            REQUEST_GALLERY_RESULT -> {
                val outputUri = data.data
                if (outputUri == null)
                    listener?.onError(IllegalStateException("Intent doesn't contain any file information!"))
                else
                    startCrop(fragment, outputUri)
            }
            REQUEST_CROP_RESULT -> handleCropResult(UCrop.getOutput(data))
        }

    }

    /**
     * A missing camera app is only logged and the listener gets no callback, whereas a temp-file
     * IOException is reported through onError.
     */
    private fun launchCamera(fragment: Fragment) = try {
        tempFile = tmpFileManager.createTempFile(".jpg")
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri)
        fragment.startActivityForResult(takePictureIntent, REQUEST_CAMERA_RESULT)
    } catch (ex: IOException) {
        Logger.d(ex, "Error creating temp file!")
        listener?.onError(IllegalStateException("Error capturing the image!", ex))
    } catch (ex: ActivityNotFoundException) {
        Logger.d(ex, "no image capture activity available")
    }

    private val cameraOutputUri: Uri?
        get() = tempFile?.let { uriGenerator.getUriForFile(context, it) }

    /**
     * With cropping off, the source Uri goes to the listener unchanged: a gallery Uri or the
     * camera file's Uri.
     */
    private fun startCrop(fragment: Fragment, uri: Uri) {
        if (!cropEnabled) {
            handleCropResult(uri)
            return
        }

        // Output is a JPEG of at most 1024×1024 at a fixed 1:1 ratio, with the frame shown and
        // free-style cropping off.
        UCrop.Options().apply {
            setActiveControlsWidgetColor(appColoringManager.defaultColoring.primaryColor)
            setShowCropFrame(true)
            setHideBottomControls(true)
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            withMaxResultSize(1024, 1024)
            setFreeStyleCropEnabled(false)
        }.let {
            val cropFile = try {
                tmpFileManager.createTempFile(".jpg")
            } catch (ex: IOException) {
                Logger.d(ex, "Error creating temp file!")
                listener?.onError(IllegalStateException("Error cropping the image!", ex))
                // This returns from startCrop itself, not just from the let block, so UCrop is not
                // started.
                return
            }
            // The crop target is a plain file Uri, while the camera target goes through
            // uriGenerator.
            UCrop.of(uri, Uri.fromFile(cropFile))
                .withOptions(it)
                .withAspectRatio(1f, 1f)
                .start(context, fragment, REQUEST_CROP_RESULT)
        }
    }

    /**
     * Final step for both the crop and no-crop paths; a null Uri becomes an error instead of a
     * selection.
     */
    private fun handleCropResult(outputUri: Uri?) {
        if (outputUri == null) {
            listener?.onError(IllegalStateException("Cropping action didn't attach any file uri"))
            return
        }
        listener?.onImageSelected(outputUri)
    }

    private fun hasPermissions() = context.hasPermissions(*REQUIRED_PERMISSIONS)

    private fun requestPermissions(fragment: Fragment, requestCode: Int) {
        // A fragment with no activity is not asked for permissions; the listener gets an error
        // instead.
        if (fragment.activity == null) {
            listener?.onError(IllegalStateException("Fragment not attached to activity"))
        } else {
            fragment.requestPermissions(REQUIRED_PERMISSIONS, requestCode)
        }
    }

    interface Listener {
        fun onImageSelected(uri: Uri)
        fun onError(exception: Exception)
    }
}
