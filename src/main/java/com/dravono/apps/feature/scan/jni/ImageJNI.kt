/*
 * Loads a native library and exposes its image routines as static external functions; callers must
 * call init first, since externals fail until the library is loaded. Images travel as Long
 * handles, and results are written into a second handle.
 */
package com.dravono.apps.feature.scan.jni

import android.graphics.PointF
import androidx.annotation.Keep
import logging.Logger

@Keep
object ImageJNI {

    const val JNI_MODULE = "cardscannermodule"

    fun init(callbacks: Callbacks) {
        try {
            System.loadLibrary(JNI_MODULE)
            // Runs inside the try, so a link error thrown from onLoaded also leads to
            // onLoadFailed.
            callbacks.onLoaded()
        } catch (exception: UnsatisfiedLinkError) {
            Logger.error(exception, "Error loading JNI module: $JNI_MODULE")
            callbacks.onLoadFailed()
        }
    }

    interface Callbacks {
        fun onLoaded()
        fun onLoadFailed()
    }

    /**
     * Finds the card corners in the image.
     */
    @JvmStatic
    external fun findCardCorner(imagePixels: Long)

    /**
     * Unwarp the image using the corners of the document.
     */
    @JvmStatic
    external fun unwarpImage(corner: List<PointF?>?, image: Long, result: Long)

    @JvmStatic
    external fun shapeOfImage(): ArrayList<PointF>

    @JvmStatic
    external fun scanImage(corners: List<PointF?>?, image: Long, result: Long)
}
