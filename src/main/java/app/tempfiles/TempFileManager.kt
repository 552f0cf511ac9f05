/*
 * Keeps temp files named tmp_ plus epoch millis in the external pictures directory. Every
 * construction sweeps untracked tmp_ files from there and from the internal files directory.
 * trackedFiles lives in the companion object, so files tracked through one instance survive a
 * sweep started by another.
 */
package app.tempfiles

import android.content.Context
import android.os.Environment
import app.util.DateProvider
import logging.Logger
import java.io.File
import java.io.IOException

/**
 * Creates temporary files and deletes the stale ones left in the pictures and
 * files directories that are no longer tracked.
 * Note: All temp files are prefixed with tmp_ to distinguish from real files
 */
class TempFileManager(context: Context, private val fileManager: FileManager, private val dateProvider: DateProvider) {
    private val picturesDirectory: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    private val filesDirectory: File? = context.filesDir

    /**
     * Runs after the two property initializers above, because Kotlin initializes in textual order.
     * Placed above them, the sweep would see both directories as null.
     */
    init {
        deleteStaleTempFiles()
    }

    companion object {
        private val trackedFiles = HashSet<File>()
    }

    private fun createTrackedTempFile(directory: File, postfix: String, trackFile: Boolean): File {
        val dateString = dateProvider.now().toInstant().toEpochMilli()
        val tempFile = fileManager.createFile("tmp_$dateString", postfix, directory)

        if (trackFile) {
            trackFile(tempFile)
        }

        return tempFile
    }

    fun deleteStaleTempFiles() {
        val tempFiles = (picturesDirectory?.listFiles()?.asSequence() ?: sequenceOf<File>()) +
            (filesDirectory?.listFiles() ?: arrayOf<File>())

        // Only direct children are scanned. Canonical paths are compared, so a tracked File given
        // as a relative path still matches. The result of delete is ignored.
        tempFiles.filter { it.name.startsWith("tmp_") }
            .filterNot { file -> trackedFiles.any { file.canonicalPath == it.canonicalPath } }
            .forEach {
                Logger.log("Deleting temporary file: ${it.canonicalPath}")
                it.delete()
            }
    }

    @Throws(IOException::class)
    fun createTempFile(postfix: String, trackFile: Boolean = true): File {
        // getExternalFilesDir returns null when shared storage is unavailable.
        if (picturesDirectory == null) {
            throw IOException("Class wasn't properly initialized!")
        }

        return createTrackedTempFile(picturesDirectory, postfix, trackFile)
    }

    fun trackFile(file: File) {
        trackedFiles.add(file)
    }

    fun untrackFile(file: File) {
        trackedFiles.remove(file)
    }
}
