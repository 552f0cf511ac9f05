/*
 * Error callback for app config fetches that logs one fixed message.
 */
package com.dravono.apps.android.ui.me.settings

import logging.Logger

object ConfigErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.e("Error fetching application config!")
    }
}
