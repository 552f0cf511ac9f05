package logging

import android.app.Application
import android.util.Log
import app.util.CrashReporter
import helper.AppHelper
import timber.log.Timber

/**
 * Sends the app's Timber logs to Android's log and its errors to the crash reporter.
 */
class LoggingInitializer private constructor(val application: Application, val appHelper: AppHelper) {

    class Builder(private val application: Application, private val appHelper: AppHelper) {
        fun build() = LoggingInitializer(application, appHelper)
    }

    private class ReportingTree : Timber.DebugTree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            super.log(priority, tag, message, t)
            if (priority >= Log.ERROR) {
                CrashReporter.logMessage(message)
                t?.let(CrashReporter::logException)
            }
        }
    }

    companion object {
        /** Replaces any tree planted before, so a second init does not log twice. */
        @JvmStatic
        fun init(config: LoggingInitializer) {
            Timber.uprootAll()
            Timber.plant(ReportingTree())
            Logger.debug("Logging set up for ${config.application.packageName}")
        }
    }
}
