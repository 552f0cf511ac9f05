/*
 * Maps a chat item to its id, the key for deduplication.
 */
package com.dravono.apps.feature.chat.list

internal object ChatIdMapper : (ChatItem) -> String {
    override fun invoke(chat: ChatItem): String = chat.id
}
