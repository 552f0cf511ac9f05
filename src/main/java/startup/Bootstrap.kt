package startup

import android.app.Application
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import logging.Logger

/**
 * Process-wide start-up settings that must be in place before the first screen subscribes.
 */
object Bootstrap {

    /**
     * An error that reaches a stream after it was disposed (a request cut off when a screen
     * closes) has no subscriber left: it is logged instead of ending the process.
     */
    fun init(application: Application) {
        RxJavaPlugins.setErrorHandler { error ->
            val cause = if (error is UndeliverableException) error.cause else error
            Logger.warn("Undelivered error in ${application.packageName}: $cause")
        }
        Logger.debug("Bootstrap done for ${application.packageName}")
    }
}
