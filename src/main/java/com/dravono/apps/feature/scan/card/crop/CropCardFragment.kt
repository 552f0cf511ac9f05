/*
 * Shows a photographed card, finds its four corners with native code, lets the user adjust them on
 * a CropOverlay, and on "done" turns the chosen quadrilateral into a flat JPEG before navigating
 * to the scan result. onViewCreated shows the image and calls ImageJNI.init(this). The library
 * answers through onLoaded, which decodes the file off the main thread and runs detection back on
 * it, or through onLoadFailed, which falls back to inset default corners. All corner coordinates
 * are in ImageView space: the image is scaled to the view's width and centred vertically, and
 * every step here reapplies that same scaling and offset. The crop masks outside the
 * quadrilateral, perspective-warps to a 16:9 rectangle, trims empty borders and saves.
 */
package com.dravono.apps.feature.scan.card.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.fragment.findNavController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.widget.CropOverlay
import com.dravono.apps.feature.scan.jni.ImageJNI
import imaging.MatTypes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import logging.Logger
import org.opencv.android.Utils
import org.opencv.core.Mat
import scan.R

class CropCardFragment : ViewModelFragment2(), ToolbarProvider, ImageJNI.Callbacks {

    companion object {
        /**
         * Inset in view pixels from each edge of the image's on-screen rectangle, used only for
         * the fallback corners.
         */
        private const val CORRECTION_OFFSET = 40f
    }

    private val args: CropCardFragmentArgs by lazy { CropCardFragmentArgs.fromBundle(requireArguments()) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without this, onCreateOptionsMenu is not called and the done action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_crop_card, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crop_card, container, false)
    }

    override fun isBackNavigationEnabled(): Boolean {
        // Returns to photoFragment and keeps it on the stack (inclusive false); returning true
        // marks the back press as handled here.
        findNavController().popBackStack(R.id.photoFragment, false)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            // The progress dialog is shown first, and the crop runs 200 ms later on the main
            // thread through a Handler. On success the fragment navigates away without dismissing
            // the dialog; on a failed write the dialog is dismissed.
            val progressDialog = MessageDialogFragment.createMinimal()
            progressDialog.show(childFragmentManager, null)

            Handler().postDelayed({
                val path = cropAndSave()
                if (path != null) {
                    // The saved file's URI string is passed on together with the incoming eventId
                    // and source.
                    val directions = CropCardFragmentDirections.actionCropCardFragmentToScanResult(path, args.eventId, false, args.source)
                    findNavController().navigate(directions)
                } else {
                    progressDialog.dismiss()
                }
            }, 200)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findToolbar()?.title = ""
        // Later steps read the picture back from this ImageView's drawable, so what it shows at
        // that moment, including any rotation, is what gets detected, masked and cropped.
        requireView().findViewById<ImageView>(R.id.cardImage).setImageURI(Uri.parse(args.path))

        // Corner detection starts only from the onLoaded or onLoadFailed callback.
        ImageJNI.init(this)

        requireView().findViewById<FloatingActionButton>(R.id.fab_rotateAntiClockWise).setOnClickListener {
            rotateImage(90)
        }
        requireView().findViewById<FloatingActionButton>(R.id.fab_rotateClockWise).setOnClickListener {
            rotateImage(-90)
        }
    }

    /**
     * Computes the rectangle the bitmap covers when centred in the ImageView, with each offset
     * clamped at 0. With a 1080x1920 view and a 1080x608 bitmap: top = (1920-608)/2 = 656, left =
     * 0, bottom = 1264, right = 1080, giving defaults (40,696), (1040,696), (1040,1224) and
     * (40,1224). Exactly four corners pass through unchanged, more are cut to the first four, and
     * fewer are replaced by the defaults, so the result always has four points.
     */
    private fun normalizeCorners(bitmap: Bitmap, corners: List<PointF>): List<PointF> {
        val image: ImageView = requireView().findViewById(R.id.cardImage)

        var top = (image.measuredHeight - bitmap.height) / 2
        if (top < 0) top = 0

        var left = (image.measuredWidth - bitmap.width) / 2
        if (left < 0) left = 0

        val bottom = top + bitmap.height
        val right = left + bitmap.width

        val defaultCorners = listOf(
                PointF(left + CORRECTION_OFFSET, top + CORRECTION_OFFSET),
                PointF(right - CORRECTION_OFFSET, top + CORRECTION_OFFSET),
                PointF(right - CORRECTION_OFFSET, bottom - CORRECTION_OFFSET),
                PointF(left + CORRECTION_OFFSET, bottom - CORRECTION_OFFSET)
        )

        return if (corners.size == 4) {
            corners
        } else if(corners.size > 4) {
            corners.take(4)
        } else {
            defaultCorners
        }
    }

    override fun onLoaded() {
        // A null descriptor schedules nothing.
        val parcel = requireContext().contentResolver.openFileDescriptor(Uri.parse(args.path), "r")
        parcel?.let {
            // Only the decode runs on the computation scheduler. observeOn moves autoCropBitmap,
            // which reads the view and calls ImageJNI, onto the main thread. A null result from
            // decodeStream becomes an error in RxJava's fromCallable, and it is routed, like any
            // exception in decode or detection, to onBitmapProcessingError. `use` closes both the
            // descriptor and the stream.
            addDisposable(
                    Single
                            .fromCallable { it.use { p -> FileInputStream(p.fileDescriptor).use { s -> BitmapFactory.decodeStream(s) } } }
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { bitmap -> autoCropBitmap(bitmap) }
                            .subscribeBy(::onBitmapProcessingError, ::onBitmapProcessed)
            )
        }
    }

    override fun onLoadFailed() {
        // The fallback uses whatever the ImageView currently shows.
        Logger.e("Error loading the opencv library!")
        showDefaultCorners()
    }

    /**
     * Order matters. The mask makes pixels outside the quadrilateral transparent, the warp leaves
     * transparent margins, and the trim cuts those margins. The overlay is hidden, and the result
     * is shown before it is written. Returns a file URI string, or null if writing fails.
     */
    private fun cropAndSave(): String?{
        val sortedQuadPoints: List<Point> = requireView().findViewById<CropOverlay>(R.id.cropOverlay).sortedCorners
        val straightFacedBitmap: Bitmap = perspectiveWarp(sortedQuadPoints, drawOutsideMask(sortedQuadPoints))
        val croppedBitmap: Bitmap = trimBlankBorders(straightFacedBitmap)
        requireView().findViewById<ImageView>(R.id.cardImage).setImageBitmap(croppedBitmap)
        requireView().findViewById<CropOverlay>(R.id.cropOverlay).visibility = View.GONE
        return saveBitmapToFile(croppedBitmap)
    }

    private fun saveBitmapToFile(bitmap: Bitmap): String? {
        requireView().findViewById<ImageView>(R.id.cardImage)
                .setImageBitmap(bitmap)
        // Only the compress and flush below sit inside the try. The file is created in the JVM's
        // default temporary directory.
        val saveFile = File.createTempFile("card", ".jpg")

        val fos = FileOutputStream(saveFile)
        val path: String = Uri.fromFile(saveFile).toString()
        return try {
            fos.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }
            path
        } catch (e: Exception) {
            Logger.e(e, "Error writing bitmap into file!")
            null
        }
    }

    /**
     * Renders the current drawable to a bitmap and shows a rotated, filtered copy. The overlay's
     * corners are not updated here, so they keep their view coordinates over the rotated picture.
     */
    private fun rotateImage(degrees: Int) {
        var bitmap: Bitmap
        val matrix: Matrix = Matrix().apply {
            postRotate(degrees.toFloat())
        }

        val drawable: Drawable = requireView().findViewById<ImageView>(R.id.cardImage).drawable
        bitmap = drawable.toBitmap()
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width, bitmap.height, true)
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        requireView().findViewById<ImageView>(R.id.cardImage).setImageBitmap(bitmap)
    }

    /**
     * Maps the quadrilateral onto an axis-aligned rectangle anchored at corners[0]. Its width is
     * the x distance from corners[0] to corners[1], and its height is width*9/16. For
     * corners[0]=(100,500) and corners[1]=(900,480): width 800, height 450, and the target is
     * (100,500), (900,500), (900,950), (100,950). Fewer or more than four corners return the input
     * unchanged.
     */
    private fun perspectiveWarp(corners: List<Point>, currentBusinessCard: Bitmap): Bitmap {
        val desiredBitmap: Bitmap
        if (corners.size != 4) {
            return currentBusinessCard
        }
        val desiredWidth: Int = corners[1].x - corners[0].x
        val desiredHeight: Int = desiredWidth * 9 / 16

        // Our starting coordinates. the order of points is important
        val src = floatArrayOf(
                corners[0].x.toFloat(), corners[0].y.toFloat(),
                corners[1].x.toFloat(), corners[1].y.toFloat(),
                corners[2].x.toFloat(), corners[2].y.toFloat(),
                corners[3].x.toFloat(), corners[3].y.toFloat()
        )

        // Our ending coordinates. the order of points is important
        val dst = floatArrayOf(
                corners[0].x.toFloat(), corners[0].y.toFloat(),
                corners[0].x + desiredWidth.toFloat(), corners[0].y.toFloat(),
                corners[0].x + desiredWidth.toFloat(), corners[0].y + desiredHeight.toFloat(),
                corners[0].x.toFloat(), corners[0].y + desiredHeight.toFloat()
        )

        // finally, our perspective transform matrix.
        val matrix = Matrix()
        // Four point pairs give a full perspective matrix. The whole bitmap is then transformed,
        // and because the matrix does not keep rectangles, areas outside the warped source come
        // out transparent.
        matrix.setPolyToPoly(src, 0, dst, 0, 4)

        // finally, our perspective transformation
        desiredBitmap = Bitmap.createBitmap(currentBusinessCard, 0, 0, currentBusinessCard.width, currentBusinessCard.height, matrix, true)
        return desiredBitmap
    }

    // Masks everything outside the selected quadrilateral, then draws the card image with the same paint
    private fun drawOutsideMask(corners: List<Point>): Bitmap {
        val myMask: Bitmap
        val image: ImageView = requireView().findViewById(R.id.cardImage)
        val currentImageOrigin = image.drawable.toBitmap()
        if (corners.size != 4) {
            return currentImageOrigin
        }
        // Renders the drawable at view width with proportional height, the same scaling
        // autoCropBitmap used, so the overlay's corners land on the same pixels.
        myMask = (image.drawable).toBitmap(image.measuredWidth, image.measuredWidth * currentImageOrigin.height / currentImageOrigin.width).copy(Bitmap.Config.ARGB_8888, true)
        val maskPaintMask = Paint(Paint.FILTER_BITMAP_FLAG)

        val whiteColor: Int = ContextCompat.getColor(requireContext(), R.color.white)
        maskPaintMask.color = whiteColor
        // With SRC_OUT, a draw keeps source pixels only where the canvas is still transparent and
        // clears them where it is already covered. This is what lets the four white shapes act as
        // a stencil for the final bitmap draw.
        maskPaintMask.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        maskPaintMask.style = Paint.Style.FILL

        val maskBitmap = Bitmap.createBitmap(image.measuredWidth, image.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(maskBitmap)

        // Vertical letterbox offset, with integer halves as in autoCropBitmap. For a 1920-high
        // view and a 608-high image: 960 - 304 = 656.
        val distanceFromTop: Float = (image.measuredHeight / 2 - myMask.height / 2).toFloat()
        val distanceFromBottom: Float = myMask.height.toFloat() + distanceFromTop
        val wideSideLenght: Float = myMask.width.toFloat()
        // Left band, between the image's left edge and the corners[0]–corners[3] edge. The four
        // shapes assume the corners run clockwise from top-left.
        val pathOut = Path()
        pathOut.moveTo(0f, distanceFromTop)
        pathOut.lineTo(corners[0].x.toFloat(), corners[0].y.toFloat())
        pathOut.lineTo(corners[3].x.toFloat(), corners[3].y.toFloat())
        pathOut.lineTo(0f, distanceFromBottom)

        pathOut.lineTo(0f, distanceFromTop)
        canvas.drawPath(pathOut, maskPaintMask)


        // Top band, between the image's top edge and the corners[1]–corners[0] edge.
        val path = Path()
        path.moveTo(0f, distanceFromTop)
        path.lineTo(wideSideLenght, distanceFromTop)
        path.lineTo(corners[1].x.toFloat(), corners[1].y.toFloat())
        path.lineTo(corners[0].x.toFloat(), corners[0].y.toFloat())

        path.lineTo(0f, distanceFromTop)
        canvas.drawPath(path, maskPaintMask)


        // Right band, between the image's right edge and the corners[2]–corners[1] edge.
        val pathXWideSide = Path()
        pathXWideSide.moveTo(wideSideLenght, distanceFromTop)
        pathXWideSide.lineTo(wideSideLenght, distanceFromBottom)
        pathXWideSide.lineTo(corners[2].x.toFloat(), corners[2].y.toFloat())
        pathXWideSide.lineTo(corners[1].x.toFloat(), corners[1].y.toFloat())

        pathXWideSide.lineTo(wideSideLenght, distanceFromTop)
        canvas.drawPath(pathXWideSide, maskPaintMask)


        // Bottom band, between the image's bottom edge and the corners[3]–corners[2] edge.
        val pathLDown = Path()
        pathLDown.moveTo(wideSideLenght, distanceFromBottom)
        pathLDown.lineTo(0f, distanceFromBottom)
        pathLDown.lineTo(corners[3].x.toFloat(), corners[3].y.toFloat())
        pathLDown.lineTo(corners[2].x.toFloat(), corners[2].y.toFloat())

        pathLDown.lineTo(wideSideLenght, distanceFromBottom)
        canvas.drawPath(pathLDown, maskPaintMask)

        // The card is drawn at the same offset. SRC_OUT keeps its pixels only inside the
        // quadrilateral, where nothing was painted, and turns the white bands transparent.
        canvas.drawBitmap(myMask, 0f, distanceFromTop, maskPaintMask)

        return maskBitmap
    }

    /**
     * Finds the first and last column and row that hold any pixel whose ARGB value is not 0, so
     * only fully transparent pixels count as blank; opaque black is kept. For a 1000x600 bitmap
     * with content in columns 50..949 and rows 20..579, the result is 900x560 at (50,20). An
     * all-blank bitmap falls back to its full bounds.
     */
    private fun trimBlankBorders(bitmap: Bitmap): Bitmap {

        val width = bitmap.width
        val height = bitmap.height

        fun columnHasPixel(x: Int): Boolean {
            for (y: Int in 0 until height) {
                if (bitmap.getPixel(x, y) != 0) {
                    return true
                }
            }
            return false
        }

        fun rowHasPixel(y: Int): Boolean {
            for (x: Int in 0 until width) {
                if (bitmap.getPixel(x, y) != 0) {
                    return true
                }
            }
            return false
        }

        val leftBound = (0 until width).firstOrNull { color -> columnHasPixel(color) } ?: 0
        val topBound = (0 until height).firstOrNull { color -> rowHasPixel(color) } ?: 0
        val rightBound = (width - 1 downTo 0).firstOrNull { color -> columnHasPixel(color) } ?: (width - 1)
        val bottomBound: Int = (height - 1 downTo 0).firstOrNull { color -> rowHasPixel(color) } ?: (height - 1)

        val trimmedWidth = rightBound - leftBound + 1
        val trimmedHeight = bottomBound - topBound + 1
        return Bitmap.createBitmap(bitmap, leftBound, topBound, trimmedWidth, trimmedHeight)
    }

    /**
     * Scales the decoded image to the view's width, keeping its aspect ratio with integer math. A
     * 3000x1688 image in a 1080-wide view becomes 1080x607. It then hands the OpenCV Mat's native
     * address to ImageJNI and reads the resulting points back.
     */
    private fun autoCropBitmap(bitmap: Bitmap): List<PointF> {
        val image: ImageView = requireView().findViewById(R.id.cardImage)
        var scaledBusinessCard = Bitmap.createScaledBitmap(bitmap, image.measuredWidth, image.measuredWidth * bitmap.height / bitmap.width, true)

        val matFrameOrigin = Mat(scaledBusinessCard.height, scaledBusinessCard.width, MatTypes.matType)
        val croppedImagePoints = mutableListOf<PointF>()
        Utils.bitmapToMat(scaledBusinessCard, matFrameOrigin)
        (matFrameOrigin.nativeObj).apply {
            ImageJNI.findCardCorner(this)
            croppedImagePoints.addAll(ImageJNI.shapeOfImage())
        }
        val corners = mutableListOf<PointF>()
        // Only y is shifted, by the letterbox offset, because the scaled bitmap fills the view's
        // width.
        val top = (image.measuredHeight - scaledBusinessCard.height) / 2
        croppedImagePoints.forEach { point ->
            corners.add(PointF(point.x, point.y + top))
        }

        return normalizeCorners(scaledBusinessCard, corners.toList())
    }

    /**
     * Passing an empty list forces normalizeCorners to return the inset defaults. The sizes come
     * from the drawable as rendered to a bitmap, not from the view-width scaling used elsewhere.
     */
    private fun showDefaultCorners() {
        val image: ImageView = requireView().findViewById(R.id.cardImage)
        val cameraCroppedBitmap = image.drawable.toBitmap()
        onBitmapProcessed(normalizeCorners(cameraCroppedBitmap, emptyList()))
    }

    override fun findToolbar(): Toolbar? {
        // Null before the view exists or after it is destroyed.
        return view?.findViewById(R.id.toolbar_main)
    }

    /**
     * Truncates the float corners to integer Points for the overlay and hides the loading layout,
     * which stays visible until this runs.
     */
    private fun onBitmapProcessed(corners: List<PointF>) {
        if (corners.isEmpty()) return
        val pointCorners = corners.map { Point(it.x.toInt(), it.y.toInt()) }
        requireView().findViewById<CropOverlay>(R.id.cropOverlay).setCorners(pointCorners)
        requireView().findViewById<View>(R.id.lottieLayout).visibility = View.GONE
    }

    /**
     * A decode or detection failure still leaves the user with adjustable default corners.
     */
    private fun onBitmapProcessingError(error: Throwable) {
        Logger.e(error, "Error decoding the business card file input stream!")
        showDefaultCorners()
    }

}
