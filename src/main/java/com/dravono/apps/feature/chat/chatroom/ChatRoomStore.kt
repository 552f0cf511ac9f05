package com.dravono.apps.feature.chat.chatroom

import app.rx.asObservable
import com.jakewharton.rxrelay3.b_2
import mc.Observable

class ChatRoomStore {

    private val relay = b_2.u0<ChatRoom>()

    /**
     * Read-only view of the relay, so only post can emit rooms.
     */
    val chatRooms: Observable<ChatRoom> = relay.asObservable()

    fun post(chatRoom: ChatRoom) {
        relay.e(chatRoom)
    }

    val current: ChatRoom? get() = relay.w0()
}
