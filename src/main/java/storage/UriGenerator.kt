package storage

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Content URIs for the app's own files, which other apps (the camera, the crop screen) may write
 * to: served by the app's FileProvider (authority `<package>.fileprovider`, paths in
 * res/xml/file_paths_ui.xml).
 */
class UriGenerator {

    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file)

    private companion object {
        const val AUTHORITY_SUFFIX = ".fileprovider"
    }
}
