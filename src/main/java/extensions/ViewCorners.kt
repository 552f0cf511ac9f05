package extensions

import app.text.dpToPx
import com.google.android.material.imageview.ShapeableImageView

/**
 * Rounds the top-end corner of the image by [topEnd] dp; the other corners keep their shape.
 */
fun ShapeableImageView.setCornerRadius(topEnd: Float) {
    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
        .setTopRightCornerSize(context.dpToPx(topEnd).toFloat())
        .build()
}
