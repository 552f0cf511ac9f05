package app.text

import android.text.TextPaint
import android.text.style.URLSpan

/**
 * URL link span that doesn't have underline
 */
class NoUnderlineUrlSpan constructor(url: String) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Must come after super, which would otherwise turn the underline back on.
        ds.isUnderlineText = false
    }
}
