package com.dravono.apps.feature.chat

/**
 * The chat screens' navigation graphs.
 */
object NavigationResources {
    /** The chat room graph; its start destination takes ChatRoomArgs. */
    @JvmField
    val chatRoom: Int = R.navigation.chat_room
}
