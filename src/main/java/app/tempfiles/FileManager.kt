package app.tempfiles

import java.io.File
import java.io.IOException

/**
 * Makes files on storage for TempFileManager.
 */
class FileManager {

    /**
     * Creates a new empty file in [directory] named [prefix] + a unique part + [postfix].
     */
    @Throws(IOException::class)
    fun createFile(prefix: String, postfix: String, directory: File): File {
        directory.mkdirs()
        return File.createTempFile(prefix, postfix, directory)
    }
}
