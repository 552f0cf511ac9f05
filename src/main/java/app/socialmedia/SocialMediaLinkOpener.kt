/*
 * Item click callback that opens a profile link with a view intent; the position is ignored, and a
 * null url opens nothing.
 */
package app.socialmedia

import android.content.Context
import android.content.Intent
import android.net.Uri

class SocialMediaLinkOpener(private val context: Context) : (SocialMedia, Int) -> Unit {

    override fun invoke(socialMedia: SocialMedia, position: Int) {
        socialMedia.url?.let {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }
}
