/*
 * A single logger object writes every message to Android's log under one fixed tag. Its many alias
 * methods all lead to four base calls: log for the info level, debug, warn and error. The
 * top-level functions at the end forward to the same object, so callers can log without naming it.
 */
package logging

import android.util.Log

/**
 * The app's one logger, written to Android's log under one tag. The code calls it under several
 * names; each names a level.
 */
object Logger {
    private const val TAG = "Dravono"

    fun log(message: String) { Log.i(TAG, message) }
    fun info(message: String) = log(message)
    fun logInfo(message: String) = log(message)

    fun debug(message: String) { Log.d(TAG, message) }
    /**
     * A null throwable logs only the message.
     */
    fun debug(throwable: Throwable?, message: String) { Log.d(TAG, message, throwable) }
    fun d(message: String) = debug(message)
    fun d(throwable: Throwable?, message: String) = debug(throwable, message)

    fun warn(message: String) { Log.w(TAG, message) }
    fun w(message: String) = warn(message)
    fun warning(message: String) = warn(message)
    fun logWarning(message: String) = warn(message)

    fun error(message: String, throwable: Throwable? = null) { Log.e(TAG, message, throwable) }
    /**
     * With no message given, the throwable's own message is used, or an empty string when either
     * is null.
     */
    fun error(throwable: Throwable?, message: String = throwable?.message.orEmpty()) = error(message, throwable)
    fun e(message: String) = error(message)
    fun e(throwable: Throwable?, message: String = throwable?.message.orEmpty()) = error(message, throwable)
    fun exception(throwable: Throwable?, message: String) = error(message, throwable)
    fun logError(throwable: Throwable?, message: String = throwable?.message.orEmpty()) = error(message, throwable)
    fun logErrorMessage(message: String, throwable: Throwable? = null) = error(message, throwable)
    fun logErrorMessage(throwable: Throwable?, message: String) = error(message, throwable)
    fun logException(throwable: Throwable?, message: String) = error(message, throwable)
    /**
     * Logs the throwable with its own message as the text.
     */
    fun logThrowable(throwable: Throwable?) = error(throwable)
    fun logFailure(message: String, throwable: Throwable?) = error(message, throwable)
}

fun log(message: String) = Logger.log(message)

fun logW(message: String) = Logger.warn(message)

fun logError(throwable: Throwable?, message: String = throwable?.message.orEmpty()) = Logger.error(message, throwable)

fun logInfo(message: String) = Logger.logInfo(message)
