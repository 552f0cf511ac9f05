/*
 * Success callback that logs the online-status visibility value passed to its constructor.
 */
package com.dravono.apps.android.ui.me.settings

import logging.Logger

class OnlineStatusChangeLogger(private val isOnlineStatusVisible: Boolean) : () -> Unit {
    override fun invoke() {
        Logger.info("Changed user preference to hide status to: $isOnlineStatusVisible")
    }
}
