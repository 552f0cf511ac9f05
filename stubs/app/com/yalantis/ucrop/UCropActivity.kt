/*
 * Stands in for UCropActivity of the uCrop library (com.yalantis.ucrop), whose AndroidX releases
 * are not on Maven Central. It has no gestures: it cuts the largest centred piece of the source
 * image of the asked aspect ratio, scales it down to the largest result size, writes it to the
 * destination in the asked format and returns the destination's URI; on a failure it returns
 * RESULT_CANCELED.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import kotlin.math.min
import kotlin.math.roundToInt

class UCropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)
        val destination = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        val cropped = if (source != null && destination != null) crop(source, destination) else false
        setResult(if (cropped) RESULT_OK else RESULT_CANCELED, intent)
        finish()
    }

    private fun crop(source: Uri, destination: Uri): Boolean {
        val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) } ?: return false
        val ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        var width = bitmap.width
        var height = bitmap.height
        if (ratioX > 0f && ratioY > 0f) {
            if (width * ratioY > height * ratioX) width = (height * ratioX / ratioY).roundToInt()
            else height = (width * ratioY / ratioX).roundToInt()
        }
        var result = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        val maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0)
        val maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            val scale = min(maxX.toFloat() / width, maxY.toFloat() / height)
            result = Bitmap.createScaledBitmap(result, (width * scale).roundToInt(), (height * scale).roundToInt(), true)
        }
        val format = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT_NAME)
            ?.let { Bitmap.CompressFormat.valueOf(it) } ?: Bitmap.CompressFormat.JPEG
        return contentResolver.openOutputStream(destination)?.use { result.compress(format, QUALITY, it) } ?: false
    }

    private companion object {
        const val QUALITY = 90
    }
}
