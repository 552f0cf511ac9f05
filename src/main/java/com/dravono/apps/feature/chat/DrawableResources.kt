package com.dravono.apps.feature.chat

/**
 * The chat screens' icons, under the names their holders use.
 */
object DrawableResources {
    @JvmField
    val mutedIcon: Int = R.drawable.ic_chat_muted
}
