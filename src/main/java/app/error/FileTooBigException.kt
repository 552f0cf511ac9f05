/*
 * Reports a file that exceeds a size limit; it extends Exception directly, so code that handles
 * only AppException does not catch it.
 */
package app.error

data class FileTooBigException(
    override val message: String,
    val actualSize: Long,
    val maxAllowedSize: Long
) : Exception()
