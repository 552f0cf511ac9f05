/*
 * Defines the common base type for the app's own errors, carrying an optional message and cause.
 */
package app.error

/**
 * Being sealed, its direct subclasses must sit in this package and module.
 */
sealed class AppException(message: String?, cause: Throwable?) :
    Exception(message, cause)
