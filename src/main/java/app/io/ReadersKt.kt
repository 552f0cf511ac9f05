package app.io

import java.io.Reader
import java.io.StringWriter
import java.io.Writer

/**
 * Copies this reader characters to the given [out] writer, using a buffer of [bufferSize] characters between them,
 * and returns the number of copied characters.
 */
fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    // Copies until read returns -1. Neither side is closed or flushed here. The count is a Long,
    // so very long inputs do not overflow it.
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

/**
 * Reads the entire content of this reader and returns it as a string.
 *
 * Note: this method is not intended for reading of large streams, as it's will consume
 * a lot of memory. It's not recommended to read large files into memory. It's recommended to read large files
 * incrementally, "chunk by chunk", and process data immediately.
 */
fun Reader.readText(): String {
    // StringWriter grows as needed, so the whole reader ends up in memory at once.
    val result = StringWriter()
    copyTo(result)
    return result.toString()
}
