/*
 * Feeds camera frames to an ML Kit barcode scanner and reports the results through callbacks.
 * analyze converts each frame using its rotation, and the task's listeners fan out to one
 * raw-value callback per barcode or to an error callback.
 */
package scan

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import timber.log.Timber

class BarcodeAnalyzer(private val callbacks: BarcodeCallbacks) : ImageAnalysis.Analyzer {

    private val scanner = BarcodeScanning.getClient()

    override fun analyze(imageProxy: ImageProxy) {
        val image = imageProxy.image ?: return
        val processedImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)
        // The complete listener runs after success or failure, so the frame is closed only once
        // scanning is done with it.
        scanner.process(processedImage)
            .addOnSuccessListener { barcodes -> handleBarcodes(barcodes) }
            .addOnFailureListener { error -> handleError(error) }
            .addOnCompleteListener { closeImage(imageProxy, it) }
    }

    private fun handleBarcodes(barcodes: List<Barcode>) {
        for (barcode in barcodes) {
            // The raw value may be null and is passed on as is; an empty result list triggers no
            // callback.
            callbacks.onBarcodeScanned(barcode.rawValue)
        }
    }

    private fun handleError(error: Exception) {
        Timber.d(error, "Error processing scanned barcode!")
        callbacks.onError()
    }

    private fun closeImage(imageProxy: ImageProxy, task: Task<*>) {
        imageProxy.close()
    }

    interface BarcodeCallbacks {
        fun onError()
        fun onBarcodeScanned(rawValue: String?)
    }

}
