/*
 * Declines links not starting with http by returning false and passes the rest to
 * DeepLinkHandler.openLinkInView, returning its result.
 */
package app.text

import android.widget.TextView
import me.saket.bettermovementmethod.BetterLinkMovementMethod

/**
 * URL click handler that opens http links
 **/
class UrlClickHandler : BetterLinkMovementMethod.OnLinkClickListener {

    override fun onClick(textView: TextView, url: String): Boolean {

        if (!url.startsWith("http")) {
            return false
        }

        return DeepLinkHandler.openLinkInView(textView, url)
    }
}
