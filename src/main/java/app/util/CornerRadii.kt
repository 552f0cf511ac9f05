package app.util

/**
 * Corner radii in the form GradientDrawable.cornerRadii takes: eight values, an x/y pair for each
 * corner, in the order top-left, top-right, bottom-right, bottom-left.
 */
object CornerRadii {

    fun of(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): FloatArray =
        floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)

    /** Every corner at radius, except those named. */
    fun create(
        radius: Float,
        topLeft: Float = radius,
        topRight: Float = radius,
        bottomRight: Float = radius,
        bottomLeft: Float = radius
    ): FloatArray = of(topLeft, topRight, bottomRight, bottomLeft)
}
