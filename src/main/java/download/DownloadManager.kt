package download

import android.app.DownloadManager as SystemDownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import javax.inject.Inject

/**
 * Hands a file at a URL to the system download manager, which saves it under Downloads and
 * shows its progress, then the finished file, as a notification titled [download]'s title.
 */
class DownloadManager @Inject constructor(private val context: Context) {

    /** Starts downloading [url]; returns the system download id. */
    fun download(url: String, title: String): Long {
        val uri = Uri.parse(url)
        val request = SystemDownloadManager.Request(uri)
            .setTitle(title)
            .setNotificationVisibility(SystemDownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(url, null, null)
            )
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as SystemDownloadManager
        return manager.enqueue(request)
    }
}
