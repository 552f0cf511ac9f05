package errors

import android.content.Context
import core.R
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.inject.Inject

/**
 * Turns a failure into the message a screen shows: a connection message for network failures,
 * otherwise the failure's own message, or a general one when it has none.
 */
class ExceptionHandler @Inject constructor(private val context: Context) {

    fun getErrorMessage(throwable: Throwable): String = when (throwable) {
        is UnknownHostException, is ConnectException, is SocketTimeoutException ->
            context.getString(R.string.error_no_connection)
        is IOException -> throwable.message?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.error_no_connection)
        else -> throwable.message?.takeIf { it.isNotBlank() }
            ?: context.getString(R.string.error_general)
    }

    fun messageFor(throwable: Throwable): String = getErrorMessage(throwable)

    fun getMessage(throwable: Throwable): String = getErrorMessage(throwable)

    fun getOfflineMessage(): String = context.getString(R.string.error_no_connection)

    fun getLoginRequiredMessage(): String = context.getString(R.string.error_login_required)
}
