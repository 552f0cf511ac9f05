/*
 * Casts a list entry to a chat item, giving null otherwise.
 */
package com.dravono.apps.feature.chat.list

internal object ChatItemCaster : (ChatListItem) -> ChatItem? {
    override fun invoke(list: ChatListItem): ChatItem? = list as? ChatItem
}
