package imaging

import org.opencv.core.CvType

/**
 * OpenCV matrix types of the card scanner's images.
 */
object MatTypes {

    /** Utils.bitmapToMat fills an ARGB_8888 bitmap into four 8-bit channels (RGBA). */
    val matType: Int = CvType.CV_8UC4
}
