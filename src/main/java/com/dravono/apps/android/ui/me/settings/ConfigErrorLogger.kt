package com.dravono.apps.android.ui.me.settings

import ef.a_2

/**
 * Ignores the throwable and logs only a fixed message.
 */
object ConfigErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        a_2.b("Error fetching application config!")
    }
}
