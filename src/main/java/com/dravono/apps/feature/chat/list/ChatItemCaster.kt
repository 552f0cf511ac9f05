package com.dravono.apps.feature.chat.list

/**
 * Returns null for non-chat rows such as LoadingItem, so mapNotNull drops them.
 */
internal object ChatItemCaster : (ListItem) -> ChatItem? {
    override fun invoke(list: ListItem): ChatItem? = list as? ChatItem
}
