/*
 * Base type for call participants; displayName recomputes via computeDisplayName on every read.
 */
package com.dravono.apps.feature.chat.video

sealed class Participant {
    abstract fun computeDisplayName(): String
    open val name: String? = null
    open val displayName: String
        get() = computeDisplayName()
}
