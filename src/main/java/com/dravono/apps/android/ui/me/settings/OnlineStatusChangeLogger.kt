package com.dravono.apps.android.ui.me.settings

import ef.a_2

/**
 * Logs the requested visibility flag once the profile update succeeds.
 */
class OnlineStatusChangeLogger(private val isOnlineStatusVisible: Boolean) : () -> Unit {
    override fun invoke() {
        a_2.a("Changed user preference to hide status to: $isOnlineStatusVisible")
    }
}
