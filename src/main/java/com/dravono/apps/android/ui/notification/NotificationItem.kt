/*
 * Root of the notification rows; the default id is the runtime class name.
 */
package com.dravono.apps.android.ui.notification

import com.dravono.apps.core.ui.base.Identifiable

sealed class NotificationItem : Identifiable {
    /**
     * Two instances of the same subclass get the same id unless the subclass overrides it.
     */
    override val id: String
        get() = javaClass.name
}
