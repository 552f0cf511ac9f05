package com.dravono.apps.feature.chat

/**
 * The chat screens' themes, under the names their screens use.
 */
object StyleResources {
    /** The theme of the chat room toolbar's overflow menu. */
    @JvmField
    val popupTheme: Int = R.style.ChatToolbarPopup
}
