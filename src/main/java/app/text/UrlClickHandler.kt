package app.text

import android.widget.TextView
import ce.a_2

/**
 * URL click handler that opens http links
 **/
class UrlClickHandler : a_2.d_2 {

    override fun a(textView: TextView, url: String): Boolean {

        // Prefix check also accepts https; any other scheme returns false, meaning not handled.
        if (!url.startsWith("http")) {
            return false
        }

        return DeepLinkHandler.openLinkInView(textView, url)
    }
}
