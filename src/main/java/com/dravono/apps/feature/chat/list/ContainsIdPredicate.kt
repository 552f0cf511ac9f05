/*
 * Tells whether any item in the given list has the same id as the chat, using a linear scan.
 */
package com.dravono.apps.feature.chat.list

internal class ContainsIdPredicate(private val chats: List<ChatItem>) : (ChatItem) -> Boolean {

    override fun invoke(chat: ChatItem): Boolean = containsSameId(chat)

    private fun containsSameId(chat: ChatItem): Boolean {
        for (chatRoom in chats) {
            if (chatRoom.id == chat.id) return true
        }
        return false
    }
}
