/*
 * Plain DetailItem value holding an icon and text. The tint, text direction and click intent are
 * optional and default to null.
 */
package app.info

import android.content.Intent
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

data class SimpleInfoRow(
    @DrawableRes override val iconRes: Int,
    override val text: String,
    @ColorInt override val iconTint: Int? = null,
    override val textDirection: Int? = null,
    override val forceLink: Intent? = null
) : DetailItem
