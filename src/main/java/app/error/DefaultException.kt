/*
 * Provides a concrete catch-all AppException whose message and cause both default to null.
 */
package app.error

class DefaultException(
    message: String? = null,
    cause: Throwable? = null
) : AppException(message, cause) {

}
