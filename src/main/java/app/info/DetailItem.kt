package app.info

import android.content.Intent
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * One row of an info section: an icon and a text. A null tint, direction or intent keeps the
 * row's layout defaults; an intent makes the whole text a link that starts it.
 */
interface DetailItem {
    @get:DrawableRes
    val iconRes: Int
    val text: String
    @get:ColorInt
    val iconTint: Int?
    val textDirection: Int?
    val forceLink: Intent?
}

/**
 * A plain row with an icon, a text and, optionally, the intent the text opens.
 */
fun DetailItem(@DrawableRes iconRes: Int, text: String, intent: Intent? = null): DetailItem =
    SimpleInfoRow(iconRes, text, forceLink = intent)
