package app.io

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Loops until read returns -1 at end of stream. Neither stream is closed and out is not flushed
 * here. The count is a Long, so totals over Int.MAX_VALUE do not overflow.
 */
public fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

/**
 * Reads the entire content of this stream and returns it as a byte array.
 *
 * **Note:** This method is not intended for reading of large streams, as it's will consume
 * a lot of memory. It's not recommended to read large files into memory. It's recommended to read large files
 * incrementally, "chunk by chunk", and process data immediately.
 */
public fun InputStream.readBytes(): ByteArray {
    // available() is only an estimate, so it sizes the first buffer and never limits the read. For
    // example, 100 available gives a capacity of DEFAULT_BUFFER_SIZE.
    val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, this.available()))
    copyTo(buffer)
    return buffer.toByteArray()
}
