package content

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import java.io.InputStream

/**
 * The few ContentResolver calls an upload needs, for a content:// file the user picked.
 */
class ContentResolverWrapper(private val contentResolver: ContentResolver) {

    /**
     * The file's display name (null when the provider gives none) and its size in bytes (0 when
     * unknown).
     */
    fun query(uri: Uri): Pair<String?, Int> {
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                val name = if (nameIndex >= 0 && !cursor.isNull(nameIndex)) cursor.getString(nameIndex) else null
                val size = if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) cursor.getInt(sizeIndex) else 0
                return name to size
            }
        }
        return null to 0
    }

    fun getType(uri: Uri): String? = contentResolver.getType(uri)

    fun openInputStream(uri: Uri): InputStream? = contentResolver.openInputStream(uri)
}
