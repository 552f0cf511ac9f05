/*
 * Keeps the latest posted ChatRoom and replays it to each new subscriber of chatRooms.
 */
package com.dravono.apps.feature.chat.chatroom

import app.rx.asObservable
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

class ChatRoomStore {

    private val relay = BehaviorRelay.create<ChatRoom>()

    val chatRooms: Observable<ChatRoom> = relay.asObservable()

    fun post(chatRoom: ChatRoom) {
        relay.accept(chatRoom)
    }

    /**
     * Null until the first post.
     */
    val current: ChatRoom? get() = relay.value
}
