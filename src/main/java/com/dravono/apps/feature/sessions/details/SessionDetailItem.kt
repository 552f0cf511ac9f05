/*
 * Base type for session detail items, identified by their runtime class name.
 */
package com.dravono.apps.feature.sessions.details

import com.dravono.apps.core.ui.base.Identifiable

sealed class SessionDetailItem : Identifiable {
    /**
     * Every instance of the same subclass therefore shares one id.
     */
    override val id: String
        get() = javaClass.name
}
