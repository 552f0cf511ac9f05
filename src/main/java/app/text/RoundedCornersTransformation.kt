/*
 * Glide transformation that redraws the source bitmap at its own size with each corner rounded by
 * its own radius, inset by margin on every side. The image is painted through a clamped bitmap
 * shader: four rounded rectangles form the corners and five plain rectangles fill the edges and
 * the centre. The disk cache key, equals and hashCode all come from the four radii and the margin,
 * so Glide treats instances with equal values as the same transformation.
 */
package app.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

class RoundedCornersTransformation(
    private val topLeftRadius: Float,
    private val topRightRadius: Float,
    private val bottomRightRadius: Float,
    private val bottomLeftRadius: Float,
    private val margin: Float = 0f
) : jp.wasabeef.glide.transformations.BitmapTransformation() {

    private val transformationId = RoundedCornersTransformation::class.java.name

    /**
     * A corner arc of radius r fits in a square of side 2r; for example, r = 8 with margin 0 gives
     * a top-left square from (0,0) to (16,16).
     */
    private val topLeftDiameter = topLeftRadius * 2
    private val topRightDiameter = topRightRadius * 2
    private val bottomRightDiameter = bottomRightRadius * 2
    private val bottomLeftDiameter = bottomLeftRadius * 2


    /**
     * Used as the thickness of the four edge strips and the inset of the centre rectangle, so
     * strips meet every corner square whatever its size.
     */
    private val maxRadius = maxOf(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The floats are joined with no separator; for example, radii 1, 2, 3, 4 and margin 0 give
        // "1.02.03.04.00.0".
        val radiusData = topLeftRadius.toString() + topRightRadius + bottomRightRadius + bottomLeftRadius + margin
        messageDigest.update((transformationId + radiusData).toByteArray())
    }

    /**
     * outWidth and outHeight are not used; the result always has the source bitmap's width and
     * height.
     */
    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        val bitmap = pool[width, height, Bitmap.Config.ARGB_8888]
        // Alpha is needed so that the areas outside the arcs and inside the margin, which are
        // never painted, stay transparent.
        bitmap.setHasAlpha(true)
        bitmap.density = toTransform.density

        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            // With the shader at identity, every shape shows the source pixels at the same
            // coordinates, so the pieces join into one image.
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        val rightEdge = width - margin
        val bottomEdge = height - margin

        //Draw corners
        canvas.drawRoundRect(RectF(margin, margin, margin + topLeftDiameter, margin + topLeftDiameter), topLeftRadius, topLeftRadius, paint)
        // Each corner is a full rounded square, but only its outer arc stays visible once the
        // strips are drawn; for example, width 100, margin 0 and top-right radius 10 give the
        // square x 80..100, y 0..20.
        canvas.drawRoundRect(RectF(rightEdge - topRightDiameter, margin, rightEdge, margin + topRightDiameter), topRightRadius, topRightRadius, paint)
        canvas.drawRoundRect(RectF(rightEdge - bottomRightDiameter, bottomEdge - bottomRightDiameter, rightEdge, bottomEdge), bottomRightRadius, bottomRightRadius, paint)
        canvas.drawRoundRect(RectF(margin, bottomEdge - bottomLeftDiameter, margin + bottomLeftDiameter, bottomEdge), bottomLeftRadius, bottomLeftRadius, paint)

        //Draw Rect
        canvas.drawRect(RectF(margin, margin + topLeftRadius, margin + maxRadius, bottomEdge - bottomLeftRadius), paint)
        // Top strip between the two top arcs, maxRadius tall; for example, width 100, margin 0,
        // top-left 10, top-right 20 and maxRadius 20 cover x 10..80, y 0..20.
        canvas.drawRect(RectF(margin + topLeftRadius, margin, rightEdge - topRightRadius, margin + maxRadius), paint)
        canvas.drawRect(RectF(margin + bottomLeftRadius, bottomEdge - maxRadius, rightEdge - bottomRightRadius, bottomEdge), paint)
        canvas.drawRect(RectF(rightEdge - maxRadius, margin + topRightRadius, rightEdge, bottomEdge - bottomRightRadius), paint)
        // The centre rectangle fills what the four strips leave between them.
        canvas.drawRect(RectF(margin + maxRadius, margin + maxRadius, rightEdge - maxRadius, bottomEdge - maxRadius), paint)

        return bitmap
    }

    /**
     * Compares the same values that make up the disk cache key.
     */
    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation
                && other.topLeftRadius == topLeftRadius
                && other.topRightRadius == topRightRadius
                && other.bottomRightRadius == bottomRightRadius
                && other.bottomLeftRadius == bottomLeftRadius
                && other.margin == margin
    }

    /**
     * Equal instances have equal fields and so equal sums; the weighted sum is truncated to Int.
     */
    override fun hashCode(): Int {
        return (transformationId.hashCode() + topLeftRadius * 10000 + topRightRadius * 1000 + bottomRightRadius * 1000 + bottomLeftRadius * 1000 + margin * 100).toInt()
    }
}
