/*
 * Clickable span that colors its text with linkColor or the paint's own link color, and fills the
 * background only while highlighted; subclasses supply onClick.
 */
package app.text

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ColoredLinkSpan(
    private val highlightColor: Int,
    private val linkColor: Int,
    private val useLinkColor: Boolean,
    private val underlined: Boolean
) : ClickableSpan() {

    private var highlighted = false

    override fun updateDrawState(ds: TextPaint) {
        ds.color = when (useLinkColor) {
            true -> linkColor
            else -> ds.linkColor
        }
        ds.bgColor = when (highlighted) {
            true -> highlightColor
            else -> Color.TRANSPARENT
        }
        // When false, the paint's underline is left as it was, because the base ClickableSpan
        // styling is never called.
        if (underlined) {
            ds.isUnderlineText = true
        }
    }
}
